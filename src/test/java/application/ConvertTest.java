/*
 * Runs the transform step on spectra that are either read from a Ucal text file or set directly.
 * It checks the x and y values and the type codes left after each unit change, and checks linear
 * interpolation.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Convert with the transform radio on: the transformations in their order.
 */
class ConvertTest {

@TempDir
File dir;

/**
 * No files are read; x and spectra are set directly. They are copied into an ArrayList because
 * List.of gives an unmodifiable list.
 */
Convert batch(float[] x, float[]... spectra) {
	Convert cv=Fx.convert(dir,new String[0],0,5);
	cv.transform=true;
	cv.x=x;
	cv.spectra=new ArrayList<float[]>(List.of(spectra));
	return cv;
}

@Test
void transformedBatchWrittenToCsv() throws Exception {
	Fx.write(dir,"a.svf","UCAL;U-1;3;1000.0;1500.0;250.0\nx;10.0;1.0;100.0\n");
	Convert cv=Fx.convert(dir,new String[] {"a.svf"},4,5);
	cv.transform=true;
	cv.x_trans=1;
	cv.y_trans=1;
	cv.y100=true;
	cv.inter=1;
	cv.ifirstx=8000;
	cv.ispacing=1000;
	cv.idp=3;
	File out=new File(dir,"out.csv");
	cv.convert(out);
	// 1000, 1250, 1500 nm become 10000, 8000 and about 6667 cm-1, and 10, 1, 100 % become 1, 2, 0.
	// Interpolating at 8000, 9000 and 10000 then yields 2, 1.5, 1.
	assertEquals(List.of("\t8000.0\t9000.0\t10000.0","x\t2.0\t1.5\t1.0"),Files.readAllLines(out.toPath()));
	assertEquals(1,cv.xtype);
	assertEquals(2,cv.ytype);
}

@Test
void xNanometresToWavenumbers() {
	Convert cv=batch(new float[] {1000f,2000f},new float[] {1f,2f});
	cv.x_trans=1;
	cv.transform();
	// 1e7/1000 = 10000 and 1e7/2000 = 5000.
	assertArrayEquals(new float[] {10000f,5000f},cv.x);
	assertEquals(1,cv.xtype);
}

@Test
void yReflectanceInPercentToLog() {
	Convert cv=batch(new float[] {1f,2f},new float[] {10f,100f});
	cv.y_trans=1;
	cv.y100=true;
	cv.transform();
	// 10 % is 0.1, whose log10(1/0.1) is 1; 100 % gives log10(1) = 0.
	assertArrayEquals(new float[] {1f,0f},cv.spectra.get(0),1e-6f);
	assertEquals(2,cv.ytype);
}

@Test
void yLogToReflectance() {
	Convert cv=batch(new float[] {1f,2f},new float[] {2f,0f});
	cv.y_trans=2;
	cv.transform();
	// The inverse of the log: 10^-2 = 0.01 and 10^0 = 1.
	assertArrayEquals(new float[] {0.01f,1f},cv.spectra.get(0),1e-6f);
	assertEquals(129,cv.ytype);
}

@Test
void interpolationBetweenTwoPoints() {
	Convert cv=batch(new float[] {4000f,4010f,4020f},new float[] {1f,2f,4f});
	cv.inter=1;
	cv.ifirstx=4015;
	cv.ispacing=1;
	cv.idp=1;
	cv.transform();
	assertArrayEquals(new float[] {4015f},cv.x);
	// 4015 lies halfway between 4010 (value 2) and 4020 (value 4), so the result is 3.
	assertArrayEquals(new float[] {3f},cv.spectra.get(0),1e-6f);
}
}
