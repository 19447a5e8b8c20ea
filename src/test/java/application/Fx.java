package application;

import Nircal.Nircal_2;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressBar;
import javafx.stage.Window;

/**
 * Test helpers: the JavaFX toolkit, started once, the main view as the start loads it, and Convert built as the convert button builds it.
 */
class Fx {

static {
	Locale.setDefault(Locale.GERMANY);
	Spectra_Converter.Messages=ResourceBundle.getBundle("messages",Locale.ENGLISH);
	try {
		Platform.startup(() -> {});
	} catch (IllegalStateException e) {
		// already started
	}
	// the toolkit stays up when a test's dialog, its last window, closes
	Platform.setImplicitExit(false);
}

static <T> T onFx(java.util.concurrent.Callable<T> c) throws Exception {
	FutureTask<T> t=new FutureTask<T>(c);
	Platform.runLater(t);
	return t.get();
}

static Spectra_Converter mainView() throws Exception {
	return onFx(() -> {
		FXMLLoader loader=new FXMLLoader(Spectra_Converter.class.getResource("Spectra_Converter.fxml"),Spectra_Converter.Messages);
		loader.load();
		return loader.getController();
	});
}

/**
 * Runs Add on the name filter entry as its button does, with the folder and pattern the filter dialog shows, and confirms
 * each of the dialogs it opens, the filter dialog first, with their first button.
 */
static void add(Spectra_Converter c, File folder, String pattern, int dialogs) throws Exception {
	Spectra_Converter.filterfrom=folder.getPath();
	Spectra_Converter.filter_1=pattern;
	onFx(() -> {
		c.incb.setValue(Spectra_Converter.Messages.getString("Spectra_Converter_169"));
		return null;
	});
	FutureTask<Void> add=new FutureTask<Void>(c::OnAdd,null);
	Platform.runLater(add);
	for (int i=0;i<dialogs;i++) {
		onFx(() -> {
			Window dialog=Window.getWindows().stream().filter(Window::isShowing).findFirst().get();
			((Button) dialog.getScene().lookup(".button")).fire();
			return null;
		});
	}
	add.get();
}

static Convert convert(File dir, String[] fileNames, int informat, int outformat) {
	Convert cv=new Convert(new ProgressBar(),new Button(),fileNames,dir.getPath(),outformat,0,0,2050,1000,false,1.0,0.0,false,false,false,false,"",false,false,"\t",false,false);
	cv.informat=informat;
	cv.NCspc=new Nircal_2();
	cv.Messages=Spectra_Converter.Messages;
	cv.xtype=3;
	cv.ytype=2;
	return cv;
}

static ByteBuffer le(int size) {
	return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
}

static File write(File dir, String name, ByteBuffer b) throws IOException {
	File f=new File(dir,name);
	Files.write(f.toPath(),b.array());
	return f;
}

static File write(File dir, String name, String text) throws IOException {
	File f=new File(dir,name);
	Files.writeString(f.toPath(),text);
	return f;
}
}
