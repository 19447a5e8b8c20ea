package application;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the names that match the wildcard filter (* for any characters, case ignored) and end with ext.
 */
public class MyFilenameFilter implements FilenameFilter {

String filter;
String ext;

public MyFilenameFilter(String filter, String ext) {
	this.filter=filter;
	this.ext=ext;
}

@Override
public boolean accept(File dir, String name) {
	String n=name.toLowerCase();
	return n.endsWith(ext.toLowerCase()) && n.matches("\\Q"+filter.toLowerCase().replace("*","\\E.*\\Q")+"\\E");
}
}
