/*
 * Keeps a tagged list of metadata-based instances whose list tag is the external instance value.
 * It reads them from the external instance cache, writes an HTML documentation page for them, and
 * writes one text line per instance. readAllInstances builds each instance through the subclass's
 * createBasicInstance and merges duplicates by tag.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.coll.IRuTagged;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.coll.RuTaggedListUtil;
import com.ibm.ps.reuse.data.IRuMetaDataWriter;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuMetaDataDocData;
import com.ibm.ps.reuse.text.RuHtmlWriter;
import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.tv.apputil.TvExternalInstanceCache;
import com.ibm.ps.uil.IUilConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of instances...
 * objects, links, connectors, etc.
 */
public abstract class ATvMetaDataInstanceList
    extends RuTaggedList
    implements IRuTagged, IRuMetaDataWriter {

    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

    /**
     * The class goes to the superclass first, and the external instance value after it becomes the
     * list's tag.
     */
    protected ATvMetaDataInstanceList(String externalInstanceValue, Class clazz) {
        super(clazz, externalInstanceValue);
    }

    public final String getExternalInstanceValue() {
        return getTag();
    }

    public final void readAllInstances(TvExternalInstanceCache ec, TvListOfMetaData tlomd) {
        // The bucket holds instance tags for this value; a null bucket leaves the list unchanged.
        List buckets = ec.getBucket(getExternalInstanceValue());
        if (buckets != null) {
            // The metadata is looked up once per call and shared by every instance created in the
            // loop.
            RuMetaData md = tlomd.findMetaData(getExternalInstanceValue());
            Iterator iter = buckets.iterator();
            while (iter.hasNext()) {
                String tag = (String) iter.next();
                ATvMetaDataBasedInstance readCollection = readInstance(md, tag);

                // The lookup uses the tag the instance read, not the bucket entry; a tag already
                // in the list has its fields merged into the existing instance instead of adding a
                // second one.
                ATvMetaDataBasedInstance exists =
                    (ATvMetaDataBasedInstance) find(readCollection.getTag());

                if (exists == null) {
                    add(readCollection);
                } else {
                    exists.mergeAllFields(readCollection);
                }
            }
        }
    }
    
    /**
     * Package-private, so only subclasses in this package supply the empty instance that
     * readInstance then fills.
     */
    abstract ATvMetaDataBasedInstance createBasicInstance(RuMetaData md);
    
    private ATvMetaDataBasedInstance readInstance(RuMetaData md, String tag) {
        ATvMetaDataBasedInstance r = createBasicInstance(md);
        r.readInstance(tag);
        return r;
    }

    public void writeDocumentation(RuMetaDataDocData mdDoc) {
        
        String title = mdDoc.getTitle();
        
        RuHtmlWriter hw = mdDoc.getHTMLWriter();
        
        hw.startHTML().eol();

        hw.startHEAD().addTITLE(title).endHEAD().eol();

        hw.startBODY().eol();

        hw.startH(1).startBOLD().text(title).endBOLD().endH(1).eol();

        hw.startP().text(mdDoc.getDescription()).eol();
        
        hw.startP();
        
        // A size of 0 or 1 gets fixed wording, and any larger size prints the number, for example
        // 3 gives "3 instances are defined.".
        switch (size()) {
            case 0:
                {
                    hw.text("No instances are defined...");
                }
                break;
                
            case 1:
                {
                    hw.text("One instance is defined.");
                }
                break;
                    
            default:
                {
                    hw.number(size()).text(" instances are defined.");
                }
                break;

        }
        
        hw.eol();

        // Instances are written in sorted tag order, and each tag is set on mdDoc before that
        // instance writes into the same document.
        List sortedInstances = RuTaggedListUtil.getSortedTags(this, true, true);
        
        int instanceNbr = 1;
        
        Iterator iter = sortedInstances.iterator(); 

        while (iter.hasNext()) {
            
            String instance = (String) iter.next();

            ATvMetaDataBasedInstance i = 
                (ATvMetaDataBasedInstance) find(instance);

            mdDoc.setInstanceTag(instance);
            
            i.writeDocumentation(mdDoc);

            ++instanceNbr;
        }

        hw.endBODY().eol();
        hw.endHTML();
    }
    
    public void writeInstance(PrintWriter pw) throws IOException {
        
        Iterator iter = iterator();
        
        while (iter.hasNext()) {
            
            ATvMetaDataBasedInstance i = (ATvMetaDataBasedInstance) iter.next();
            
            // Each line starts with the external instance value padded to width 8, then the
            // instance's own output, then a line end.
            pw.print(RuStringUtil.pad(getExternalInstanceValue(), 8));
            
            i.writeInstance(pw);
            
            pw.println();
        }
    }
}
