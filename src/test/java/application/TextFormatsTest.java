/*
 * Reads JCAMP-DX, NIRCal XML, Alligator and Ucal text files built inline. It checks header values
 * and spectra, then converts each to CSV, ISI or Ucal and compares the written lines or reads them
 * back.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import Alligator.Alligator_2;

import JCamp.JCamp_2;

import Ucal.Ucal_2;

import isi.Isi;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The text formats JCAMP-DX, NIRCal, Alligator and Ucal through the table's readers and Convert.
 */
class TextFormatsTest {

@TempDir
File dir;

/**
 * Three points from 4000 to 4008 give a spacing of (4008-4000)/(3-1) = 4, matching wi and the x
 * row 4000, 4004, 4008.
 */
static final String JCAMP="##TITLE=first\n##XUNITS=1/CM\n##YUNITS=ABSORBANCE\n##FIRSTX=4000\n##LASTX=4008\n##NPOINTS=3\n"
		+"##RESOLUTION=8\n##SPECTROMETER/DATA SYSTEM=NIR-1\n##XYDATA=(X++(Y..Y))\n4000 0.1 0.2 0.3\n##END=\n";

@Test
void twoBlockJcampFileConvertedToCsv() throws Exception {
	// The second block is the first with its title and values replaced, so the file holds two
	// samples.
	Fx.write(dir,"s.dx",JCAMP+JCAMP.replace("first","second").replace("0.1 0.2 0.3","0.4 0.5 0.6"));
	new JCamp_2().readJChead(new File(dir,"s.dx").getPath());
	assertEquals(2,JCamp_2.ns);
	assertEquals(3,JCamp_2.nw);
	assertEquals(4.0,JCamp_2.wi);
	assertEquals(8.0,JCamp_2.res);
	assertEquals("NIR-1",JCamp_2.sn);
	assertEquals(1,JCamp_2.xtype);
	assertEquals(2,JCamp_2.ytype);
	Convert cv=Fx.convert(dir,new String[] {"s.dx"},2,5);
	cv.sep=";";
	File out=new File(dir,"out.csv");
	cv.convert(out);
	assertEquals(List.of(";4000.0;4004.0;4008.0","first;0.1;0.2;0.3","second;0.4;0.5;0.6"),Files.readAllLines(out.toPath()));
}

@Test
void jcampXAndYFactors() throws Exception {
	// XFACTOR 2 and YFACTOR 0.001 scale the raw data: 2000*2 = 4000 and 100*0.001 = 0.1. The third
	// point's x, 2004*2 = 4008, starts a line of its own.
	Fx.write(dir,"f.dx",JCAMP.replace("##XYDATA","##XFACTOR=2\n##YFACTOR=0.001\n##XYDATA").replace("4000 0.1 0.2 0.3","2000 100 200\n2004 300"));
	new JCamp_2().readJChead(new File(dir,"f.dx").getPath());
	assertArrayEquals(new float[] {0.1f,0.2f,0.3f},JCamp_2.spectra.get(0),1e-6f);
}

@Test
void nircalXmlWithTwoSpectraConverted() throws Exception {
	// The second spectrum's values run over lines with leading spaces; it is expected to read the
	// same as a one-line list.
	Fx.write(dir,"n.xml","<NIRCal serial=\"SN7\">\n<Spectrum name=\"s1\" first=\"4000\" last=\"4008\" points=\"3\">0.1 0.2 0.3</Spectrum>\n"
			+"<Spectrum name=\"s2\" first=\"4000\" last=\"4008\" points=\"3\">\n0.4 0.5\n 0.6</Spectrum>\n</NIRCal>\n");
	Convert cv=Fx.convert(dir,new String[] {"n.xml"},11,5);
	File out=new File(dir,"out.csv");
	cv.convert(out);
	assertEquals(List.of("\t4000.0\t4004.0\t4008.0","s1\t0.1\t0.2\t0.3","s2\t0.4\t0.5\t0.6"),Files.readAllLines(out.toPath()));
	// The root's serial attribute is expected in cv.sn.
	assertEquals("SN7",cv.sn);
}

@Test
void twoAlligatorFilesConvertedToIsi() throws Exception {
	// Both files share one header; their samples are expected in the ISI file in file order: a1,
	// a2, b1.
	String head="Serie=S1\nSerial=A-9\nFirst=4000\nLast=4008\nPoints=3\n";
	Fx.write(dir,"a.spectra",head+"a1;0.1;0.2;0.3\na2;0.4;0.5;0.6\n");
	Fx.write(dir,"b.spectra",head+"b1;0.7;0.8;0.9\n");
	Alligator_2 all=new Alligator_2();
	all.readSpectraHead(new File(dir,"a.spectra").getPath());
	assertEquals(2,all.ns);
	assertEquals("S1",all.serie);
	assertEquals("A-9",all.sn);
	File out=new File(dir,"out.nir");
	Fx.convert(dir,new String[] {"a.spectra","b.spectra"},12,1).convert(out);
	Isi isi=new Isi(1,2);
	isi.Readnirf(out.getPath());
	assertEquals(List.of("a1","a2","b1"),isi.names);
	assertEquals(4008.0,isi.lastfp1);
	assertArrayEquals(new float[] {0.7f,0.8f,0.9f},isi.spectra.get(2));
}

@Test
void ucalWrittenByConvertIsReadBack() throws Exception {
	// The header fields serial, points, first, last and step are expected back as U-1, 3, 1100,
	// 1104 and 2.0.
	Fx.write(dir,"a.svf","UCAL;U-1;3;1100.0;1104.0;2.0\nx;1.0;2.0;3.0\ny;4.0;5.0;6.0\n");
	File out=new File(dir,"out.svf");
	Fx.convert(dir,new String[] {"a.svf"},4,4).convert(out);
	new Ucal_2(2050,1000).getFileHeader(out.getPath());
	assertEquals(2,Ucal_2.sns);
	assertEquals(3,Ucal_2.snw);
	assertEquals(1100.0,Ucal_2.ssw);
	assertEquals(1104.0,Ucal_2.sew);
	assertEquals(2.0,Ucal_2.swi);
	assertEquals("U-1",Ucal_2.ssn);
	assertEquals(List.of("x","y"),Ucal_2.names);
	// The second sample's values come back intact after the round trip.
	assertArrayEquals(new float[] {4f,5f,6f},Ucal_2.spectra.get(1));
}
}
