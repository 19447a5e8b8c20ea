package application;

import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.stage.Stage;

/**
 * The transformation options: x (none, nm <-> cm-1), y (none, R or T -> log(1/R), log(1/R) -> R), the linear
 * interpolation to a new x axis, and the language of the next start.
 */
public class Options {

public int x_trans=0;
public int y_trans=0;
public double firstx=0.0;
public double lastx=0.0;
public double spacing=0.0;
public int nw=0;
public int inter=0;
public double ifirstx=0.0;
public double ilastx=0.0;
public double ispacing=0.0;
public int idp=0;
public int xtype=0;
public int ytype=0;
public String s_language="";

public Label range;
public Label points;
public ToggleGroup xgroup;
public ToggleGroup ygroup;
public ToggleGroup igroup;
public TextField ifirst;
public TextField ilast;
public TextField ispace;
public ComboBox<String> language;
Stage dialogStage;

/**
 * Fills the controls from the fields set before.
 */
public void setDialogStage(Stage dialogStage) {
	this.dialogStage=dialogStage;
	String unit=xtype==1 ? "cm-1" : xtype==2 ? "\u00b5m" : xtype==3 ? "nm" : "";
	range.setText(Spectra_Converter.round(firstx)+" - "+Spectra_Converter.round(lastx)+" "+unit+", "+Spectra_Converter.round(spacing)+" "+unit+", "+nw);
	xgroup.selectToggle(xgroup.getToggles().get(x_trans));
	ygroup.selectToggle(ygroup.getToggles().get(y_trans));
	igroup.selectToggle(igroup.getToggles().get(inter));
	ifirst.setText(""+ifirstx);
	ilast.setText(""+ilastx);
	ispace.setText(""+ispacing);
	language.getItems().addAll("English","Deutsch","Francais");
	language.setValue(s_language);
	ifirst.textProperty().addListener((o,was,now) -> points());
	ilast.textProperty().addListener((o,was,now) -> points());
	ispace.textProperty().addListener((o,was,now) -> points());
	points();
}

/**
 * The number of points from ifirst to ilast at the step ispace, shown and returned; 0 while a field is no number.
 */
int points() {
	int n=0;
	try {
		n=(int) Math.floor((Double.parseDouble(ilast.getText())-Double.parseDouble(ifirst.getText()))/Double.parseDouble(ispace.getText())+1e-6)+1;
	} catch (NumberFormatException e) {
	}
	points.setText(""+n);
	return n;
}

public void OnOK() {
	x_trans=xgroup.getToggles().indexOf(xgroup.getSelectedToggle());
	y_trans=ygroup.getToggles().indexOf(ygroup.getSelectedToggle());
	inter=igroup.getToggles().indexOf(igroup.getSelectedToggle());
	ifirstx=Double.parseDouble(ifirst.getText());
	ilastx=Double.parseDouble(ilast.getText());
	ispacing=Double.parseDouble(ispace.getText());
	idp=points();
	s_language=language.getValue();
	dialogStage.close();
}

public void OnCancel() {
	dialogStage.close();
}
}
