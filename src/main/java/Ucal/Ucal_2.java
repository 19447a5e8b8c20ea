/*
 * Reads and writes a semicolon-separated text whose first line holds the serial, point count,
 * first and last x and step, followed by one name;values line per spectrum. getFileHeader clears
 * the static lists, then fills them and the header fields, and write produces the same layout.
 */
package Ucal;

import ASCII.Ascii;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Ucal .svf files. Their layout is this project's own: text, fields separated by ';',
 * line 1 "UCAL;serial;points;first x;last x;increment", then one line "name;values" per spectrum.
 */
public class Ucal_2 {

public static int sns=0;
public static int snw=0;
public static double ssw=0.0;
public static double sew=0.0;
public static double swi=0.0;
public static String ssn="";
public static String errormsg="";
public static List<String> names=new ArrayList<String>();
public static List<float[]> spectra=new ArrayList<float[]>();

/**
 * The limits are checked by the caller (OnAdd).
 */
public Ucal_2(int maxdp, int maxspc) {
}

public void getFileHeader(String path) {
	names.clear();
	spectra.clear();
	try {
		List<String> lines=Files.readAllLines(new File(path).toPath(),StandardCharsets.ISO_8859_1);
		// The -1 limit keeps empty trailing fields; a header with fewer than six fields throws,
		// the catch ends the read, and the lists stay empty.
		String[] h=lines.get(0).split(";",-1);
		ssn=h[1];
		snw=Integer.parseInt(h[2].trim());
		ssw=Double.parseDouble(h[3]);
		sew=Double.parseDouble(h[4]);
		swi=Double.parseDouble(h[5]);
		for (String line : lines.subList(1,lines.size())) {
			if (line.isBlank()) continue;
			String[] t=line.split(";");
			names.add(t[0]);
			spectra.add(Ascii.values(t,1));
		}
	} catch (IOException | RuntimeException e) {
		e.printStackTrace();
	}
	// Set after a failed read too, so sns counts only the spectra parsed before the error.
	sns=names.size();
}

public static void write(File f, String serial, List<String> names, List<float[]> spectra, double first, double last, double step) throws IOException {
	List<String> lines=new ArrayList<String>();
	// The point count comes from the first spectrum, so an empty list throws here before anything
	// is written.
	lines.add("UCAL;"+serial+";"+spectra.get(0).length+";"+first+";"+last+";"+step);
	for (int s=0;s<spectra.size();s++) {
		lines.add(String.join(";",Ascii.row(names.get(s),spectra.get(s),new double[0])));
	}
	Files.write(f.toPath(),lines,StandardCharsets.ISO_8859_1);
}
}
