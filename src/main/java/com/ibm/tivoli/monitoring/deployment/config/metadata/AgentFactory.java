/*
 * Builds an Agent from an XML descriptor using the DOM parser. getAgent parses the whole reader
 * and checks that the root is <agent>. It then turns each direct <section> child into a Section,
 * and each direct <property> child of that section into a Property, in document order. Absent
 * optional attributes come through attr as null, but type and default use getAttribute and so come
 * through as empty strings. A boolean attribute is true only for the exact text "true".
 */
package com.ibm.tivoli.monitoring.deployment.config.metadata;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads an agent descriptor:
 * <pre>
 * &lt;agent classPath="..." newVersion="true|false"&gt;
 *   &lt;section name="S" msgKey="..." msgClass="..." text="..." keyProperty="P" defaultInstance="true|false"&gt;
 *     &lt;property name="P" msgKey="..." msgClass="..." text="..." type="string|number" default="..." required="true|false"/&gt;
 * </pre>
 */
public final class AgentFactory
{
	private AgentFactory()
	{
	}

	/** Parses the descriptor and closes the reader. */
	public static Agent getAgent(Reader r) throws Exception
	{
		Element root;
		try
		{
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(r))
					.getDocumentElement();
		} finally
		{
			// The reader is closed even when parsing fails, so the caller cannot reuse it after
			// this call.
			r.close();
		}
		if (!root.getTagName().equals("agent"))
			throw new Exception("not an agent descriptor: <" + root.getTagName() + ">");
		List sectionElements = children(root, "section");
		Section[] sections = new Section[sectionElements.size()];
		for (int i = 0; i < sections.length; i++)
		{
			Element s = (Element) sectionElements.get(i);
			List propElements = children(s, "property");
			Property[] props = new Property[propElements.size()];
			for (int j = 0; j < props.length; j++)
			{
				Element p = (Element) propElements.get(j);
				props[j] = new Property(name(p), text(p), p.getAttribute("type"), p.getAttribute("default"),
						"true".equals(p.getAttribute("required")));
			}
			sections[i] = new Section(name(s), text(s), props, attr(s, "keyProperty"),
					"true".equals(s.getAttribute("defaultInstance")));
		}
		return new Agent(sections, attr(root, "classPath"),
				"true".equals(root.getAttribute("newVersion")));
	}

	/**
	 * Only direct element children with exactly this tag count. Text, comments and other or deeper
	 * elements are skipped, so a <property> placed outside a <section> is ignored.
	 */
	private static List children(Element e, String tag)
	{
		List list = new ArrayList();
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
			if (nl.item(i).getNodeType() == Node.ELEMENT_NODE && ((Element) nl.item(i)).getTagName().equals(tag))
				list.add((Element) nl.item(i));
		return list;
	}

	private static String attr(Element e, String name)
	{
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static String name(Element e) throws Exception
	{
		// A missing name attribute throws, but name="" passes, since only the attribute's presence
		// is checked.
		if (attr(e, "name") == null)
			throw new Exception("<" + e.getTagName() + "> without a name");
		return e.getAttribute("name");
	}

	/** The label; without a text attribute the name is the default text. */
	private static NLSText text(Element e)
	{
		// A text attribute wins over name even when it is empty. For example, <property name="P"/>
		// gets the label text "P", while text="" gives an empty label.
		return new NLSText(attr(e, "msgKey"), attr(e, "msgClass"),
				e.hasAttribute("text") ? e.getAttribute("text") : e.getAttribute("name"));
	}
}
