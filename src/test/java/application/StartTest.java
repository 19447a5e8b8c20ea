package application;

import static org.junit.jupiter.api.Assertions.*;

import javafx.fxml.FXMLLoader;

import org.junit.jupiter.api.Test;

class StartTest {

@Test
void mainViewLoadsWithItsBundleAndInitializeRuns() throws Exception {
	Spectra_Converter c=Fx.onFx(() -> {
		FXMLLoader loader=new FXMLLoader(Spectra_Converter.class.getResource("Spectra_Converter.fxml"),Spectra_Converter.Messages);
		loader.load();
		return loader.getController();
	});
	assertEquals(10,c.incb.getItems().size());
	assertEquals("GRAMS (.spc, .cfl)",c.incb.getValue());
	assertEquals(7,c.table.getItems().size());
	assertTrue(c.wradio2.isSelected());
	assertTrue(c.wradio3.isDisable() && c.wradio4.isDisable() && !c.wradio1.isDisable());
	assertTrue(c.title.getText().endsWith(Spectra_Converter.VERSION));
	// choosing another input format selects its output radio and hands on its filters
	Fx.onFx(() -> {
		c.incb.setValue("ISI / FOSS (.nir, .cal, .lib)");
		return null;
	});
	assertTrue(c.wradio1.isSelected() && c.wradio5.isDisable());
}
}
