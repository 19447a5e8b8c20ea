/*
 * Reads one Alligator spectra file: lines starting with a known key= set the serie, serial, x
 * range and point count, and every other line with a value after a ';' adds a name and its parsed
 * values. Each call clears names and spectra first, and a missing file or a bad number ends the
 * read but keeps what was parsed so far.
 */
package Alligator;

import ASCII.Ascii;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Alligator .spectra files. Their layout is this project's own: lines
 * Serie=, Serial=, First=, Last=, Points=, then one line "name;values" per spectrum; x in cm-1, y reflectance.
 */
public class Alligator_2 {

public int ns=0;
public int nw=0;
public double firstx=0.0;
public double lastx=0.0;
public String sn="";
public String serie="";
public List<String> names=new ArrayList<String>();
public List<float[]> spectra=new ArrayList<float[]>();

public void readSpectraHead(String path) {
	names.clear();
	spectra.clear();
	try {
		for (String line : Files.readAllLines(new File(path).toPath(),StandardCharsets.ISO_8859_1)) {
			String[] t=line.split(";");
			String v=line.substring(line.indexOf('=')+1).trim();
			if (line.startsWith("Serie=")) {
				serie=v;
			} else if (line.startsWith("Serial=")) {
				sn=v;
			} else if (line.startsWith("First=")) {
				firstx=Double.parseDouble(v);
			} else if (line.startsWith("Last=")) {
				lastx=Double.parseDouble(v);
			} else if (line.startsWith("Points=")) {
				nw=Integer.parseInt(v);
			} else if (t.length>1) {
				names.add(t[0]);
				spectra.add(Ascii.values(t,1));
			}
		}
	} catch (IOException | RuntimeException e) {
		e.printStackTrace();
	}
	// This runs after a failed read too, so ns counts the spectra parsed before the error.
	ns=names.size();
}
}
