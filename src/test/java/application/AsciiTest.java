/*
 * Checks the ASCII path in two ways. A semicolon table with a name column and a dropped column is
 * converted to text, and a transposed tab file is read and turned so that rows become samples.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import ASCII.Ascii;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AsciiTest {

@TempDir
File dir;

@Test
void csvWithSampleColumnAndDroppedColumnConvertedToCsv() throws Exception {
	Fx.write(dir,"a.csv","Name;1000 nm;1002 nm;Moisture;1004 nm\nwheat;0.1;0.2;9;0.3\nrye;0.4;0.5;8;0.6\n");
	// as OnAdd leaves the list: column 1 holds the names, column 4 is dropped, the range 2..5 becomes 1..3
	USliste usl=new USliste();
	usl.idrop=List.of("4");
	USliste.btnfcol=true;
	USliste.dpfirstx=1;
	USliste.dplastx=3;
	Convert cv=Fx.convert(dir,new String[] {"a.csv"},6,5);
	cv.usl=usl;
	cv.sep=";";
	File out=new File(dir,"out.csv");
	cv.convert(out);
	// btnfcol is static, so it is set back here; left true, it would carry into every later test
	// in the same JVM.
	USliste.btnfcol=false;
	assertEquals(List.of(";1000.0;1002.0;1004.0","wheat;0.1;0.2;0.3","rye;0.4;0.5;0.6"),Files.readAllLines(out.toPath()));
}

@Test
void transposedFileIsTurned() throws Exception {
	Ascii a=new Ascii();
	a.readAscii(Fx.write(dir,"t.dat","x\twheat\trye\n1000\t0.1\t0.4\n1002\t0.2\t0.5\n").getPath(),true,true);
	assertEquals(List.of("x","1000","1002"),a.namevariable);
	assertEquals(List.of("wheat","rye"),a.namesample);
	assertEquals(2,a.ns);
	// values[1] is expected to hold rye's column from the turned file, with NaN in the slot of the
	// header line and then its two readings.
	assertArrayEquals(new float[] {Float.NaN,0.4f,0.5f},a.values[1]);
}
}
