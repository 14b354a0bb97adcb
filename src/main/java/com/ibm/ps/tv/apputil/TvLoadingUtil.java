/*
 * Reads external-instance data from a URL or stream into a TvExternalInstanceCache held by an
 * xiData, then extracts typed lists or property objects from that cache. Text is decoded as UTF-8,
 * with the platform default encoding as fallback, and the reader is closed after parsing.
 * Exceptions are caught rather than thrown, and some are printed to standard output, so callers
 * check whether cache or list is null. vclData and rulData add a list field, which the extract
 * methods fill only when a cache is present. The property loaders return default-constructed
 * properties when there is no cache.
 */
package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.TvAppProperties;
import com.ibm.ps.tv.api.TvConnectionLinkList;
import com.ibm.ps.tv.api.TvFactory;
import com.ibm.ps.tv.api.TvLinkForResList;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvNodeForResList;
import com.ibm.ps.tv.api.TvResList;
import com.ibm.ps.tv.api.TvResUpdateList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerImageList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.tv.api.TvViewerTextList;
import com.ibm.ps.uil.IUilConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

public final class TvLoadingUtil {

    // -------------------------------------------------------------------------
    // Fields

    private final static String C = IUilConstants.COPYRIGHT;


    // -------------------------------------------------------------------------
    // Methods

    // Operations on xiData

    public static final xiData readExternalInstanceData(URL url) {
	// The holder's name becomes the URL string, which is used in error messages.
	return readExternalInstanceData(new xiData(url));
	}

    public static final xiData readExternalInstanceData(xiData eid) {
	InputStream is = null;

	try {
	    // A null URL skips reading, and the holder is returned unchanged.
	    if (eid.url != null) {
		is = eid.url.openStream();

		try {
		    // Returns from inside the try block; the finally block below still closes the stream,
		    // also when opening or parsing fails.
		    return readExternalInstanceData(new BufferedReader(new InputStreamReader(is, "UTF-8")), eid);
		    }
		catch (UnsupportedEncodingException exc) {
		    // Fall back to the platform default encoding.
		    return readExternalInstanceData(new BufferedReader(new InputStreamReader(is)), eid);
		    }
		}
	    }
	catch(Exception exc) {
	    }
	finally {
	    try {
		if (is != null) {
		    is.close();
		    }
		}
	    catch (Exception ignored) { }
	    }

	// Reached when there is no URL or an exception was caught, with cache left as it was.
	return eid;
	}

    public static final xiData readExternalInstanceData(BufferedReader emif,
							xiData eid) {

	if (emif != null) {
	    try {
		// Parses the whole reader into the cache. On an exception cache is not assigned, and the
		// error is printed.
		eid.cache = new TvExternalInstanceCache(emif);
		}
	    catch (Exception exc) {
		System.out.println("readExternalInstanceData(" + eid.name + ")");
		System.out.println(exc);
		exc.printStackTrace();
		}
	    finally {
		try {
		    // Closing the BufferedReader also closes the stream beneath it.
		    emif.close();
		    }
		catch (Exception ignored) { }
		}
	    }

	return eid;
	}

    // Operations on vclData

    public static final vclData readViewerContentList(URL url,
						      TvListOfMetaData lomd) {

	vclData vcld = new vclData(url);

	// Reading fills vcld.cache, and extraction then builds the list from that cache.
	readExternalInstanceData(vcld);

	return extractViewerContentList(vcld, lomd);
	}

    public static final vclData readViewerContentList(String name,
						      InputStream is,
						      TvListOfMetaData lomd) {

	vclData  vcld = new vclData();

	// Replaces the "-?-" default name, so error messages show the caller's name.
	vcld.name = name;

	BufferedReader emif;

	try {
	    // The caller's stream is closed by readExternalInstanceData once parsing ends.
	    emif = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	    }
	catch (UnsupportedEncodingException exc) {
	    // Fall back to the platform default encoding.
	    emif = new BufferedReader(new InputStreamReader(is));
	    }

	readExternalInstanceData(emif, vcld);

	return extractViewerContentList(vcld, lomd);
	}

    public static final vclData extractViewerContentList(vclData vcld,
							 TvListOfMetaData lomd) {

	// With no cache, list stays null.
	if (vcld.cache != null) {
	    // The list is created before the try block. If a later reader throws, the lists added
	    // before it are kept; a failure in the node list leaves only the resource list.
	    vcld.list = new TvViewerContentList();

	    try {
		TvResList resList = new TvResList();
		resList.readAllInstances(vcld.cache, lomd);
		vcld.list.add(resList);

		TvNodeForResList nfrl = new TvNodeForResList();
		nfrl.readAllInstances(vcld.cache, lomd);
		vcld.list.add(nfrl);

		TvLinkForResList lfrl = new TvLinkForResList();
		lfrl.readAllInstances(vcld.cache, lomd);
		vcld.list.add(lfrl);

		TvConnectionLinkList lcll = new TvConnectionLinkList();
		lcll.readAllInstances(vcld.cache, lomd);
		vcld.list.add(lcll);

		TvViewerImageList vil = new TvViewerImageList();
		vil.readAllInstances(vcld.cache, lomd);
		vcld.list.add(vil);

		TvViewerTextList vtl = new TvViewerTextList();
		vtl.readAllInstances(vcld.cache, lomd);
		vcld.list.add(vtl);

		TvViewerProperties vp = TvViewerProperties.readExternalInstance(lomd.getViewerProperties(), vcld.cache);

		// Viewer properties are added only when the cache contains them.
		if (vp != null) {
		    vcld.list.add(vp);
		    }
		}
	    catch (Exception exc) {
		System.out.println("extractViewerContentList(" + vcld.name + ")");
		System.out.println(exc);
		exc.printStackTrace();
		}
	    }

	return vcld;
	}

    // Operations on rulData

    public static final rulData extractResourceUpdateList(rulData rul,
							  TvListOfMetaData lomd) {

	// Same pattern: no cache leaves list null, and a read failure leaves a possibly partial list.
	if (rul.cache != null) {
	    rul.list = new TvResUpdateList();

	    try {
		rul.list.readAllInstances(rul.cache, lomd);
		}
	    catch (Exception exc) {
		System.out.println("readResourceUpdateList(" + rul.name + ")");
		System.out.println(exc);
		exc.printStackTrace();
		}
	    }

	return rul;
	}

    //
    // Operations on App and Viewer Properties Instances
    //

    public final static TvAppProperties loadAppProperties(xiData eid, RuMetaData md) {

	TvAppProperties app = null;

	// Null metadata falls back to the factory's application-properties metadata.
	RuMetaData md_ = (md == null) ? TvFactory.makeAppPropertiesMetaData() : md;

	// Without a cache, a default instance built from the metadata is returned instead of null.
	if (eid.cache == null) {
	    app = new TvAppProperties(md_);
	    }
	else {
	    app = TvAppProperties.readExternalInstance(md_, eid.cache);
	    }

	return app;
	}

    public final static TvViewerProperties loadViewerProperties(xiData eid, RuMetaData md) {
	TvViewerProperties vp = null;

	// Null metadata falls back to the factory's viewer-properties metadata.
	RuMetaData md_ = (md == null) ? TvFactory.makeViewerPropertiesMetaData() : md;

	if (eid.cache == null) {
	    vp = new TvViewerProperties(md_);
	    }
	else {
	    vp = TvViewerProperties.readExternalInstance(md_, eid.cache);
	    }

	return vp;
	}


    // -------------------------------------------------------------------------
    // xiData Class

    public static class xiData {

	// -------------------------------------------------------------------------
	// Data Members

	public String name;
	/**
	 * url is fixed at construction, while name and cache can be set later by callers.
	 */
	public final URL url;
	public TvExternalInstanceCache cache = null;


	// -------------------------------------------------------------------------
	// Constructors

	public xiData() {
	    this(null);
	    }

	public xiData(URL url) {
	    this.url = url;

	    // "-?-" names a holder that has no URL.
	    name = (url == null) ? "-?-" : url.toString();
	    }
	}


    // -------------------------------------------------------------------------
    // vclData Class

    public static class vclData extends xiData {

	// -------------------------------------------------------------------------
	// Data Members

	public TvViewerContentList list = null;


	// -------------------------------------------------------------------------
	// Constructors

	public vclData() {
	    super();
	    }

	public vclData(URL url) {
	    super(url);
	    }
	}


    // -------------------------------------------------------------------------
    // rulData Class

    public static class rulData extends xiData {

	// -------------------------------------------------------------------------
	// Data Members

	public TvResUpdateList list = null;
	}
}
