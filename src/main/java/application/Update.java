package application;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;

/**
 * The update check: reads the newest version text from the address in the system property update.url and shows an
 * information alert where it is newer than this version.
 */
public class Update implements Runnable {

String version;

public Update(String version) {
	this.version=version;
}

/**
 * The numbers of a version text, "v4.0.1" gives 4, 0, 1.
 */
static int[] numbers(String v) {
	return java.util.Arrays.stream(v.replaceAll("^\\D+|\\D+$","").split("\\D+")).mapToInt(Integer::parseInt).toArray();
}

@Override
public void run() {
	String url=System.getProperty("update.url");
	if (url==null) {
		System.out.println("Update check: no update.url given");
		return;
	}
	try (InputStream in=new URL(url).openStream()) {
		String newest=new String(in.readAllBytes(),StandardCharsets.UTF_8).replaceAll("(?m)^#.*$","").trim();
		if (java.util.Arrays.compare(numbers(newest),numbers(version))>0) {
			Platform.runLater(() -> {
				Alert alert=new Alert(AlertType.INFORMATION);
				alert.setHeaderText(Spectra_Converter.Messages.getString("Update_1"));
				alert.setContentText(newest);
				alert.show();
			});
		}
	} catch (Exception e) {
		System.out.println("Update check: "+url+" could not be read: "+e);
	}
}
}
