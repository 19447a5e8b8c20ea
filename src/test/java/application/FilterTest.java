package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilterTest {

@TempDir
File dir;

@Test
void folderIsListedByPatternAndExtension() throws Exception {
	for (String n : new String[] {"M1.spc","m2.SPC","A3.spc","M4.dx","M5.spc.txt"}) Fx.write(dir,n,"");
	String[] names=dir.list(new MyFilenameFilter("M*.spc",".spc"));
	Arrays.sort(names);
	assertArrayEquals(new String[] {"M1.spc","m2.SPC"},names);
	assertArrayEquals(new String[] {"M4.dx"},dir.list(new MyFilenameFilter("*.dx",".dx")));
}
}
