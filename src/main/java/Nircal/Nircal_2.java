package Nircal;

import ASCII.Ascii;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * NIRCal .xml files. Their layout is this project's own: a root NIRCal with the
 * attribute serial and one element Spectrum (name, first, last, points; the values as text) per spectrum.
 */
public class Nircal_2 {

public static List<Element> llist3=new ArrayList<Element>();
public static String sn="";
public static String samplename="";
public int nw=0;
public double firstx=0.0;
public double lastx=0.0;
public float[] data=null;

public void ReadSPC(String path) throws IOException {
	llist3.clear();
	try {
		Document d=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
		sn=d.getDocumentElement().getAttribute("serial");
		NodeList l=d.getElementsByTagName("Spectrum");
		for (int i=0;i<l.getLength();i++) llist3.add((Element) l.item(i));
	} catch (Exception e) {
		throw new IOException(e);
	}
}

/**
 * Takes spectrum i of the file read last.
 */
public void getdata(int i) {
	Element e=llist3.get(i);
	samplename=e.getAttribute("name");
	nw=Integer.parseInt(e.getAttribute("points"));
	firstx=Double.parseDouble(e.getAttribute("first"));
	lastx=Double.parseDouble(e.getAttribute("last"));
	data=Ascii.values(e.getTextContent().trim().split("\\s+"),0);
}
}
