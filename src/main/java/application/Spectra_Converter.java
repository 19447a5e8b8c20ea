/*
 * Runs a desktop tool that reads the headers of spectrum files in several formats, lists them in a
 * table, checks that they share one axis, and hands the batch to a background Convert task that
 * writes the chosen output format. main loads settings from "Spectra Converter.properties", picks
 * a locale and the "messages" bundle, and launches the window. Once the FXML is loaded, initialize
 * wires the buttons and the input and output format choices. OnselectInformat, OnAdd, OnOptions
 * and the Convert handler then pass data through static fields. OnAdd must have accepted a batch
 * before Convert is enabled, and saveini writes the settings back on exit.
 */
package application;

import ASCII.Ascii;

import Alligator.Alligator_2;

import Grams.Grams_2;

import JCamp.JCamp_2;

import Nircal.Nircal_2;

import Opus.Opus_2;

import Ucal.Ucal_2;

import Us.Us_2;

import isi.Isi;

import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Application subclass whose instance fields (buttons, table, radios, text fields) are only usable
 * in an instance that FXMLLoader has filled in, which is why initialize and the handlers use them
 * while the settings shared between instances sit in static fields.
 */
public class Spectra_Converter extends Application {

/**
 * Shown in the window title and the title label, and passed to the Update thread.
 */
public static String VERSION = "v4.0.1";
/**
 * Set from the "Debug" property; any value above zero prints the loaded settings in main and each
 * label value of a .cfl list, and the value is passed on to Convert.
 */
public static int DEBUG = 0;
private static boolean UCALSDK = false;

static String s_language = "Deutsch";

/**
 * Window size read from "XSize"/"YSize"; used only to build the public size point in initialize.
 */
private static int xsize=850, ysize=750;
/**
 * Largest number of data points per spectrum. It sizes xdata and spect in main, is passed to the
 * readers and to Convert, and OnAdd refuses a batch whose point count exceeds it.
 */
private static int maxdp=2050;
/**
 * Largest total number of spectra in one batch; OnAdd disables Convert when ns goes above it.
 */
private static int maxspc=1000;
private static boolean SS2500=false;
/**
 * Allocated in main with length maxdp once the properties have been read.
 */
private static float[] xdata=null;
private static float[] spect=null;
/**
 * Label matrix built from a .cfl list in OnAdd, one row per listed file and one column per label
 * name; null when the batch did not come from such a list.
 */
private static double[][] spclab=null;
/**
 * Number of label columns, equal to the size of spc_cnames after a .cfl list is read.
 */
private static int spcnc=0;
/**
 * Label column names from the first line of a .cfl list, in file order.
 */
private static ArrayList<String> spc_cnames=new ArrayList<String>(0);
public static Point size;

public static final float DPI_DEFAULT = 96.0f;

public static final float DPI_SCALE = 1.0f;

static  String[] FilterExtension=null;
/**
 * One-element arrays handed to Convert as the same array objects, so Convert reads and writes the
 * same slot.
 */
static final String[] OutFilterName=new String[1];
static final String[] OutFilterExtension=new String[1];

/**
 * Controller of the USliste dialog, loaded once in initialize and reused for every file in the
 * informat 5 and 6 branches of OnAdd.
 */
static USliste usl=null;
Stage usldialog=new Stage();
/**
 * Number of trailing characters cut from a variable name before it is parsed as an x value; taken
 * from the USliste dialog and passed to Convert.
 */
static int cut=0;

/**
 * Reader kept across calls for informat 11: OnAdd reads the file into it and Convert receives the
 * same object.
 */
static Nircal_2 NCspc=new Nircal_2();

/**
 * Transformation and interpolation settings loaded in main, edited through OnOptions, copied onto
 * each Convert task and saved by saveini.
 */
public static int x_trans=0;
public static int y_trans=0;
public static int inter=0;

static boolean type_uneven=false;

/**
 * Axis of the current batch. OnAdd uses these as the reference values for its per-file consistency
 * checks, and OnOptions may overwrite them.
 */
static double firstx=0.0;
static double lastx=0.0;
static double spacing=0.0;
static int nw=0;

/**
 * Interpolation target axis with its defaults, overridden by the iFirstx, iLastx, iSpace and iDp
 * properties.
 */
static double ifirstx=1000;
static double ilastx=10000;
static double ispacing=500;
static int idp=0;

/**
 * Axis type codes. OnAdd maps xtype 3 to "nm" and 1 to "cm-1", and maps the listed ytype codes to
 * the y-axis label.
 */
private static int xtype=2;
private static int ytype=3;
/**
 * Percent flag for T and R data. OnAdd clears it for each batch read by Grams_2 and sets it when a
 * maximum above 10 is seen; the table dialogs may also set it.
 */
private static boolean y100=false;

/**
 * Input format code set by OnselectInformat (0 to 6, 10, 11, 12) or, for code 10, replaced by the
 * one the InputFilter dialog returns; it selects the reading branch in OnAdd and is copied to
 * Convert.
 */
private static int informat;
/**
 * Bare file names; every reader joins them to filePath with File.separator.
 */
static String[] fileNames = null;
/**
 * Folder of the current files and the chooser's start folder; persisted as "FilePath" and replaced
 * by the user's home in main when it does not exist.
 */
static String filePath="c:\\";

/**
 * Output format code 0 to 5, set by the handlers of wradio1 to wradio6 in that order.
 */
private static int outformat;

public TextField xaxis;
public TextField yaxis;

/*
 * Filter
 */

static String filterfrom="c:\\";
/**
 * Defaults for the folder-scan filters; the first three are handed to the InputFilter dialog and
 * read back, and all four are saved by saveini.
 */
static String filter_1="*.spc";
static String filter_2="M*.spc";
static String filter_3="*.dx";
static String filter_4="*.0";

private static boolean manipu=false;
private static boolean transform=false;

/**
 * Filter settings loaded in main and saved by saveini; only m_usefilter is passed on to Convert.
 */
private static boolean m_usefilter=false;
public static String  m_sfilter1="";
public static String  m_sfilter2="";
public static String  m_sfilter3="";
private static int m_filterused=0;

/**
 * Manipulation settings passed unchanged to each Convert task; this class never assigns them after
 * their initial values.
 */
private static double mpfac=1.0;
private static double mpadd=0.0;
private static boolean mpint=false;
private static boolean mpoint=false;
private static boolean mpreref=false;
private static boolean mpreref2=false;
private static String mani_std="";
private static boolean mani_stdsub=false;

/**
 * Separator and orientation for ASCII input, edited in the ASCIIFrage dialog and saved as
 * "ASCIISep" and "Transpose".
 */
public static String sep="\t";
public static boolean transpose=false;

final String[] FilterName = new String[1];

public TextField nstext;
/**
 * Total spectra in the current batch, summed over all files in OnAdd; compared against maxspc and
 * shown in nstext.
 */
public static int ns=0;
/**
 * Bound to the Convert task's progress during a conversion, so any direct setProgress must unbind
 * it first.
 */
public ProgressBar pb=null;
public ComboBox<String> incb;
public TableView<Entry> table;

/**
 * OnselectInformat reaches its radios by index 0 to 5 and then fires the selected one, so the
 * order of toggles in this group decides which radio handler, and therefore which outformat, takes
 * effect.
 */
public ToggleGroup outgroup1;

private static boolean WHITE=false;

public Label title;
public Stage primaryStage;
public static ResourceBundle Messages;
public static Locale currentLocale;

public Button addButton;
public Button convertButton;
public Button optionButton;
public Button endButton;

public RadioButton wradio1;
public RadioButton wradio2;
public RadioButton wradio3;
public RadioButton wradio4;
public RadioButton wradio5;
public RadioButton wradio6;

public RadioButton noTransform;
public RadioButton yesTransform;

public Pane Pane;

/**
 * ef holds the input filters offered by the open dialog and is rebuilt by OnselectInformat; ef2
 * holds the output filter that the radio handlers rebuild and that Convert receives.
 */
private List<FileChooser.ExtensionFilter> ef=new ArrayList<FileChooser.ExtensionFilter>();
private List<FileChooser.ExtensionFilter> ef2=new ArrayList<FileChooser.ExtensionFilter>();

/**
 * Rows built by the latest OnAdd; cleared at its start and copied into the table at its end.
 */
ObservableList<Entry> data =FXCollections.observableArrayList();

@Override
public void start(Stage primaryStage) {
try {
	// Messages must already be set by main, because the loader resolves the FXML's resource keys
	// against it.
	GridPane root = FXMLLoader.load(getClass().getResource("Spectra_Converter.fxml"),Messages);
	System.out.println(System.getProperty("os.name"));
	Scene scene = new Scene(root,900,600);

	 // Makes Enter act as a click on whichever button has focus; the event is consumed only in
	 // that case, so Enter still reaches other controls.
	 EventHandler<KeyEvent> ev=new EventHandler<KeyEvent>(){
        @Override
        public void handle(KeyEvent event) {

        	if(event.getCode() == KeyCode.ENTER) {
             Node focusOwner =  scene.getFocusOwner();
             if (focusOwner instanceof Button) {
                  ((Button) focusOwner).fire();
                 event.consume();
             }
        	}
        	}
    	};

    root.addEventHandler(KeyEvent.KEY_PRESSED, ev);


	scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());

	// The window has no system frame, so moving and minimising are done by OnMousePresseed,
	// OnMouseDragged and OnMin.
	primaryStage.initStyle(StageStyle.UNDECORATED);

	primaryStage.setScene(scene);
	primaryStage.setTitle(Messages.getString("Spectra_Converter_126")+" "+VERSION);
	
	primaryStage.show();

} catch(Exception e) {
	e.printStackTrace();
}
}

public static void main(String[] args) {


	// Each key that is present in the file overrides the field's default, and each key that is
	// absent leaves it. A missing file only prints a stack trace, so the program starts with the
	// built-in defaults.
	Properties properties = new Properties();
	try {
	     FileInputStream fis = new FileInputStream("./Spectra Converter.properties");
			properties.load(fis);
	     	   if (properties.getProperty("Interpolate","")!="") {
				inter=Integer.parseInt(properties.getProperty("Interpolate",""));
			}
	     	   if (properties.getProperty("xTrans","")!="") {
				x_trans=Integer.parseInt(properties.getProperty("xTrans",""));
			}
	     	   if (properties.getProperty("yTrans","")!="") {
				y_trans=Integer.parseInt(properties.getProperty("yTrans",""));
			}
	     	   if (properties.getProperty("iFirstx","")!="") {
				ifirstx=Double.parseDouble(properties.getProperty("iFirstx",""));
			}
	     	   if (properties.getProperty("iLastx","")!="") {
				ilastx=Double.parseDouble(properties.getProperty("iLastx",""));
			}
	     	   if (properties.getProperty("iSpace","")!="") {
				ispacing=Double.parseDouble(properties.getProperty("iSpace",""));
			}
	     	   if (properties.getProperty("iDp","")!="") {
				idp=Integer.parseInt(properties.getProperty("iDp",""));
			}
	     		if (properties.getProperty("MaxSpc","")!="") {
	                maxspc=Integer.parseInt(properties.getProperty("MaxSpc",""));
	     		}
	     		if (properties.getProperty("MaxDp","")!="") {
	     			maxdp=Integer.parseInt(properties.getProperty("MaxDp",""));
	     		}
	     		if (properties.getProperty("Debug","")!="") {
	     			DEBUG=Integer.parseInt(properties.getProperty("Debug",""));
	     		}
	     		// Only the text "true", in any case, turns these switches on; any other value
	     		// leaves them at their false default.
	     		if (properties.getProperty("Transform","")!="" && properties.getProperty("Transform","").equalsIgnoreCase("true")) {
	     			transform=true;
	     		}
	     		if (properties.getProperty("100%","")!="" && properties.getProperty("100%","").equalsIgnoreCase("true")) {
	     			y100=true;
	     		}
	     		
	     		if (properties.getProperty("FilterFrom","")!="") {
	     			filterfrom=properties.getProperty("FilterFrom","");
	     		}
	     		if (properties.getProperty("Filter1","")!="") {
	     			filter_1=properties.getProperty("Filter1","");
	     			
	     		}
	     		if (properties.getProperty("Filter2","")!="") {
	     			filter_2=properties.getProperty("Filter2","");
	     		}
	     		if (properties.getProperty("Filter3","")!="") {
	     			filter_3=properties.getProperty("Filter3","");
	     		}
	     		if (properties.getProperty("Filter4","")!="") {
	     			filter_4=properties.getProperty("Filter4","");
	     		}
	     		if (properties.getProperty("XSize","")!="") {
					xsize=Integer.parseInt(properties.getProperty("XSize",""));
	    		}
	     		if (properties.getProperty("YSize","")!="") {
					ysize=Integer.parseInt(properties.getProperty("YSize",""));
	    		}
	     		if (properties.getProperty("FilePath","")!="") {
					filePath=properties.getProperty("FilePath","");
	    		}
	     		
	     		if (properties.getProperty("Filtern","")!="" && properties.getProperty("Filtern","").equalsIgnoreCase("true")) {
	     			m_usefilter=true;
	    		}
	     		if (properties.getProperty("SFilter1","")!="") {
	     			m_sfilter1=properties.getProperty("SFilter1","");
	     		}
	     		if (properties.getProperty("SFilter2","")!="") {
	     			m_sfilter2=properties.getProperty("SFilter2","");
	     		}
	     		if (properties.getProperty("SFilter3","")!="") {
	     			m_sfilter3=properties.getProperty("SFilter3","");
	     		}
	     		if (properties.getProperty("SFilter","")!="") {
	     			m_filterused=Integer.parseInt(properties.getProperty("SFilter",""));
	    		}
	     		if (properties.getProperty("Language","")!="") {
				s_language=properties.getProperty("Language","");
				}
	     		if (properties.getProperty("ASCIISep","")!="") {
	     			sep=properties.getProperty("ASCIISep","");
				}
	     		if (properties.getProperty("Transpose","")!="" && properties.getProperty("Transpose","").equalsIgnoreCase("true")) {
	     			transpose=true;
	     		}	     		
	     		// Any present value, whatever its text, turns this switch on; saveini writes the
	     		// key only when it is true, so absence is the way it is stored as off.
	     		if (properties.getProperty("SS2500","")!="") {
	     			SS2500=true;
				}
	     fis.close();
	   } catch (FileNotFoundException e2) {
			e2.printStackTrace();
	   } catch (IOException e1) {
			e1.printStackTrace();
	   }	
	   
	   if(DEBUG>0) {
		   System.out.println("Spectra Converter, verison "+VERSION);
		   System.out.println();
		   System.out.println("Debug "+DEBUG);
		   System.out.println("Transform "+transform);
		   System.out.println("MaxSpc "+maxspc);
		   System.out.println("MaxDp "+maxdp);
		   System.out.println("XSize "+xsize);
		   System.out.println("YSize "+ysize);
		   System.out.println("Interpolate "+inter);
		   System.out.println("xTrans "+x_trans);
		   System.out.println("yTrans "+y_trans);
		   System.out.println("iFirstx "+ifirstx);
		   System.out.println("iLastx "+ilastx);
		   System.out.println("iSpace "+ispacing);
		   System.out.println("iDp "+idp);
		   System.out.println("100% "+y100);
		   System.out.println("FilePath "+filePath);
		   System.out.println("Filtern "+m_usefilter);
		   System.out.println("SFilter1 "+m_sfilter1);
		   System.out.println("SFilter2 "+m_sfilter2);
		   System.out.println("SFilter3 "+m_sfilter3);
		   System.out.println("SFilter "+m_filterused);
		   System.out.println("Language "+s_language);
		   System.out.println("ASCIISep "+sep);
		   System.out.println("Transpose "+transpose);
		   
       }
	   
		// Sized only now, after the "MaxDp" property may have replaced the default maxdp.
		xdata=new float[maxdp];
		spect=new float[maxdp];

		 File dir = new File(filePath);

		 // A missing folder falls back to the user's home so the chooser's initial directory points at an
		 // existing folder.
		 if (!dir.exists()) {
				filePath=System.getProperty("user.home");
		 }

	// A language name that is not one of the three below leaves English (US); the choice becomes
	// the JVM default and selects the bundle, which also fixes the decimal separator that round
	// has to handle.
	currentLocale = new Locale("en", "US");
	
	if (s_language.equalsIgnoreCase("English")) {
		currentLocale = new Locale("en", "US");
		} else if (s_language.equalsIgnoreCase("Francais")) {
		currentLocale = new Locale("fr", "FR");
		} else if (s_language.equalsIgnoreCase("Deutsch")) {
			currentLocale = new Locale("de", "DE");
		} 
	
	Locale.setDefault(currentLocale);
	System.out.println(Locale.getDefault().toString());
	Messages=ResourceBundle.getBundle("messages", currentLocale);

 	// Starts JavaFX, which creates the application instance and calls start; this call returns
 	// only when the application exits.
 	launch(args);
}

public void initialize() {

	// An empty Text's layout height is used as a scaling probe: within 0.02 of 19.95 on a 1.8
	// runtime, the warning in the message is shown.
	Text tt = new Text("");
	double rem=tt.getLayoutBounds().getHeight();
	
	System.out.println(""+rem);
	System.out.println(System.getProperty("java.version"));
	
	if (Math.abs(rem-19.95)<0.02 && System.getProperty("java.version").startsWith("1.8.")) {
		OnMessage("With Java 8 and a scaling of 125% the display will be distorted.\n\nPlease either\n- update to Java 9 or higher or\n- change the scaling to anything outside the range 120-130%.");
	}
	
	addButton.setOnAction(new EventHandler<ActionEvent>() {

	@Override
	public void handle(ActionEvent e) {
		OnAdd();
	}
	
});
	// Each click builds a new Convert task. The constructor and the field copies take the settings
	// as they stand at click time, and later edits to primitive settings do not reach a running
	// task.
	convertButton.setOnAction(new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent e){
			// Unbinding first lets the bar be re-bound to the new task; a bound property cannot be
			// bound again or set directly.
			pb.progressProperty().unbind();
			endButton.setText(Messages.getString("Spectra_Converter_281"));
			// End is disabled while the task runs; the task is handed the button together with the
			// bar.
			endButton.setDisable(true);
			Convert cv=new Convert(pb, endButton,fileNames,filePath, outformat, 
					cut, DEBUG, maxdp, maxspc, manipu, mpfac, mpadd, mpint, mpoint,  
					mpreref,  mpreref2,  mani_std,  mani_stdsub,  transpose,  sep, SS2500, y100);
		
			cv.informat=informat;
			cv.transform= transform;
			cv.x_trans=x_trans;
			cv.y_trans=y_trans;
			cv.inter=inter;
			cv.ifirstx= (float) ifirstx;
			cv.ilastx=(float) ilastx;
			cv.ispacing=(float) ispacing;
			cv.idp=idp;
			cv.OutFilterName=OutFilterName;
			cv.OutFilterExtension=OutFilterExtension;
			cv.spcnc=spcnc;
			cv.spc_cnames=spc_cnames;
			cv.spclab=spclab;
			cv.usl=usl;
			cv.NCspc=NCspc;
			cv.spacing=spacing;
			cv.ytype=ytype;
			cv.xtype=xtype;
			cv.m_usefilter=m_usefilter;
			cv.Messages=Messages;
			cv.primaryStage=primaryStage;
			cv.ef2=ef2;

			// Bound before the thread starts so that no progress update from the task is lost.
			pb.progressProperty().bind(cv.progressProperty());
			
			new Thread(cv).start();
		}
	});
	
	wradio1.setOnAction(new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent e) {
		// Empties ef2 from the end before adding the single output filter for this radio; every
		// radio handler works the same way and then sets its outformat code.
		for(int i=ef2.size();i>0;i--){ef2.remove(i-1);}	
			ef2.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_261"),
		        			"*.spc")
		        );
			outformat=0;
		}
	});	
	
	wradio2.setOnAction(new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent e) {
		for(int i=ef2.size();i>0;i--){ef2.remove(i-1);}	
			ef2.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_264"),
		        			"*.nir","*.cal")
		        );
			outformat=1;
		}
	});	
	
	wradio3.setOnAction(new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent e) {
		for(int i=ef2.size();i>0;i--){ef2.remove(i-1);}	
		ef2.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_267"),
		        			"*.dx")
		        );
		outformat=2;
		}
	});	
	
	wradio4.setOnAction(new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent e) {
		for(int i=ef2.size();i>0;i--){ef2.remove(i-1);}	
			ef2.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_270"),
		        			"*.0")
		        );
			outformat=3;
		}
	});	
	
	wradio5.setOnAction(new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent e) {
		for(int i=ef2.size();i>0;i--){ef2.remove(i-1);}	
			ef2.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_273"),
		        			"*.svf")
		        );
			outformat=4;
		}
	});	
	
	wradio6.setOnAction(new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent e) {
		for(int i=ef2.size();i>0;i--){ef2.remove(i-1);}	
			ef2.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_276"),
		        			"*.csv")
		        );
			outformat=5;
		}
	});	
	
	// The size point is built from the properties-derived window size; it is read elsewhere
	// through the public static field.
	pb.setProgress(0);
	size=new Point(xsize,ysize);
    System.out.println(Messages.getString("Spectra_Converter_126")+" "+VERSION);
	
	// The ten input format names come from the bundle, and OnselectInformat compares the selected
	// text against the same keys, so both must use the same bundle.
	incb.getItems().removeAll(incb.getItems());
    ArrayList<String> informats =new ArrayList<String>();
	informats.add(Messages.getString("Spectra_Converter_124"));
    informats.add(Messages.getString("Spectra_Converter_148"));
    informats.add(Messages.getString("Spectra_Converter_151"));
    informats.add(Messages.getString("Spectra_Converter_154"));
    informats.add(Messages.getString("Spectra_Converter_157"));
	informats.add(Messages.getString("Spectra_Converter_160"));
	informats.add(Messages.getString("Spectra_Converter_163"));
	informats.add(Messages.getString("Spectra_Converter_166"));
    informats.add(Messages.getString("Spectra_Converter_168"));
	informats.add(Messages.getString("Spectra_Converter_169"));
	
	incb.getItems().addAll(informats);
	// Index 1 is the entry under key 148, which OnselectInformat maps to informat 0.
	incb.setValue(informats.get(1));
	
	// Seven placeholder rows carry the texts of keys 140 to 146 in the first column; they stay
	// visible until the first Add replaces the table's items.
	Entry e = new Entry(Messages.getString("Spectra_Converter_140"),0,0,0.0,0.0,"","","");
	table.getItems().add(e);
	e = new Entry(Messages.getString("Spectra_Converter_141"),0,0,0.0,0.0,"","","");
	table.getItems().add(e);
	e = new Entry(Messages.getString("Spectra_Converter_142"),0,0,0.0,0.0,"","","");
	table.getItems().add(e);
	e = new Entry(Messages.getString("Spectra_Converter_143"),0,0,0.0,0.0,"","","");
	table.getItems().add(e);
	e = new Entry(Messages.getString("Spectra_Converter_144"),0,0,0.0,0.0,"","","");
	table.getItems().add(e);
	e = new Entry(Messages.getString("Spectra_Converter_145"),0,0,0.0,0.0,"","","");
	table.getItems().add(e);
	e = new Entry(Messages.getString("Spectra_Converter_146"),0,0,0.0,0.0,"","","");
	table.getItems().add(e);
	
	// The listener is added after setValue, so the first selection does not run OnselectInformat.
	// The filters and informat below must be set up by hand to match the GRAMS entry shown.
	incb.getSelectionModel().selectedItemProperty().addListener(new ChangeListener(){
        @Override
		public void changed(ObservableValue observable, Object oldValue, Object newValue) {       
            OnselectInformat(newValue.toString());
        }
     });

	// Same three input filters as the key-148 branch of OnselectInformat, with the description
	// from key 170.
	ef.add(
            new FileChooser.ExtensionFilter(
            		Messages.getString("Spectra_Converter_170"),
        			"*.spc","*.cfl")
        );
	ef.add(
            new FileChooser.ExtensionFilter(
            		Messages.getString("Spectra_Converter_170"),
        			"*.cfl")
        );
	
	ef.add(
            new FileChooser.ExtensionFilter(
            		Messages.getString("Spectra_Converter_170"),
        			"*.spc")
        );
	// Code 0 matches the GRAMS combo entry, whose filters were added just above.
	informat=0;
	// Matches the wradio2 handler's output filter and outformat 1, because setSelected below does
	// not fire that handler.
	ef2.add(
            new FileChooser.ExtensionFilter(
            		Messages.getString("Spectra_Converter_278"),
        			"*.nir","*.cal")
        );
	outformat=1;
	wradio2.setSelected(true);
	
	if (transform) {
		yesTransform.setSelected(true);
	} else {
		noTransform.setSelected(true);
	}
	// Keeps the static transform flag in step with the radio, so both Convert and saveini see the
	// current choice.
	yesTransform.selectedProperty().addListener((o,was,now)->transform=now);
	autoResizeColumns(table);

	title.setText(title.getText()+ " - "+VERSION);
	// The USliste dialog is built once. Modality, owner and style can only be set before a stage
	// is first shown, and OnAdd shows this stage again for every table file.
	try {
        FXMLLoader loader = new FXMLLoader();
    	loader.setResources(Messages);
        loader.setLocation(getClass().getResource("USliste.fxml"));
        Pane page = loader.load();
		usldialog.setTitle(Messages.getString("InputFilter_6"));
    	usldialog.initModality(Modality.WINDOW_MODAL);
    	usldialog.initOwner(primaryStage);
     	Scene scene = new Scene(page);

     	scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());

    	usldialog.setScene(scene);
		usldialog.initStyle(StageStyle.UNDECORATED);
        usl= loader.getController();
        usl.setDialogStage(usldialog);
        
    }catch(IOException ee) {
        	ee.printStackTrace();
    }  
	

    // Runs the version check on its own thread so that the window is not held up.
    Update update=new Update(VERSION);
	new Thread(update).start();
	
}

/**
 * Rebuilds the input filters for the chosen format, sets informat and a default outformat, enables
 * only the output radios allowed for that input, and selects one. The mapping by key is: 124 gives
 * 12, 148 gives 0, 151 gives 1, 154 gives 2, 157 gives 11, 160 gives 3, 163 gives 4, 166 gives 5,
 * 168 gives 6 and 169 gives 10. In every branch the third and fourth radios stay disabled.
 */
public void OnselectInformat(String new_Value) {

	for(int i=ef.size();i>0;i--){ef.remove(i-1);}
	
	// Only one output radio stays enabled here, and it is selected.
	if (new_Value.equalsIgnoreCase(Messages.getString("Spectra_Converter_124"))) {
		ef.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_125"),
		        			"*.spectra")
		        );
		informat=12;
		outformat=1;
		
		((RadioButton) outgroup1.getToggles().get(0)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(1)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(2)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(3)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(4)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(5)).setDisable(true);

		((RadioButton) outgroup1.getToggles().get(0)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(1)).setSelected(true);
		((RadioButton) outgroup1.getToggles().get(2)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(3)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(4)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(5)).setSelected(false);

		
	} else 	if (new_Value.equalsIgnoreCase(Messages.getString("Spectra_Converter_148"))) {
		// Three filters let the open dialog offer both list files and spectra, or either kind
		// alone; OnAdd treats a chosen .cfl as a list of .spc files.
		ef.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_149"),
		        			"*.spc","*.cfl")
		        );
		
		ef.add(
				        new FileChooser.ExtensionFilter(
				            		Messages.getString("Spectra_Converter_149"),
				        			"*.cfl")
				        );
		
		ef.add(
				            new FileChooser.ExtensionFilter(
				            		Messages.getString("Spectra_Converter_149"),
				        			"*.spc")
				        );

		informat=0;
		outformat=1;
		
		((RadioButton) outgroup1.getToggles().get(0)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(1)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(2)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(3)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(4)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(5)).setDisable(false);

		((RadioButton) outgroup1.getToggles().get(0)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(1)).setSelected(true);
		((RadioButton) outgroup1.getToggles().get(2)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(3)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(4)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(5)).setSelected(false);

	} else if (new_Value.equalsIgnoreCase(Messages.getString("Spectra_Converter_151"))) {
		ef.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_152"),
		        			"*.nir","*.cal")
		        );
		ef.add(
	            new FileChooser.ExtensionFilter(
	            		Messages.getString("Spectra_Converter_152"),
	        			"*.nir")
	        );
		
		ef.add(
	            new FileChooser.ExtensionFilter(
	            		Messages.getString("Spectra_Converter_152"),
	        			"*.cal")
	        );
		ef.add(
	            new FileChooser.ExtensionFilter(
	            		Messages.getString("Spectra_Converter_152"),
	        			"*.lib")
	        );
		informat=1;
		outformat=0;
		((RadioButton) outgroup1.getToggles().get(0)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(1)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(2)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(3)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(4)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(5)).setDisable(false);
		
		((RadioButton) outgroup1.getToggles().get(0)).setSelected(true);
		((RadioButton) outgroup1.getToggles().get(1)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(2)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(3)).setSelected(false);		
		((RadioButton) outgroup1.getToggles().get(4)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(5)).setSelected(false);
		
	} else 	if (new_Value.equalsIgnoreCase(Messages.getString("Spectra_Converter_154"))) {
		ef.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_155"),
		        			"*.jdx","*.dx")
		        );
		informat=2;
		outformat=0;
		
		((RadioButton) outgroup1.getToggles().get(0)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(1)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(2)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(3)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(4)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(5)).setDisable(false);
		
		((RadioButton) outgroup1.getToggles().get(0)).setSelected(true);
		((RadioButton) outgroup1.getToggles().get(1)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(2)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(3)).setSelected(false);		
		((RadioButton) outgroup1.getToggles().get(4)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(5)).setSelected(false);

	} else 	if (new_Value.equalsIgnoreCase(Messages.getString("Spectra_Converter_157"))) {
		ef.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_158"),
		        			"*.xml")
		        );
		informat=11;
		outformat=0;
		((RadioButton) outgroup1.getToggles().get(0)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(1)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(2)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(3)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(4)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(5)).setDisable(false);
		
		((RadioButton) outgroup1.getToggles().get(0)).setSelected(true);
		((RadioButton) outgroup1.getToggles().get(1)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(2)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(3)).setSelected(false);		
		((RadioButton) outgroup1.getToggles().get(4)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(5)).setSelected(false);
		
	} else 	if (new_Value.equalsIgnoreCase(Messages.getString("Spectra_Converter_160"))) {
		// Matches numbered extensions ending in any digit, for example "sample.0" or "x.12"; the
		// second filter allows every file.
		ef.add(
	            new FileChooser.ExtensionFilter(
	            		
	            		Messages.getString("Spectra_Converter_161"),
	        			"*.*0",
	        			"*.*1",
	        			"*.*2",
	        			"*.*3",
						"*.*4",
						"*.*5",
					"*.*6",
						"*.*7",
						"*.*8",
						"*.*9"
			)
	        );
		ef.add(
	            new FileChooser.ExtensionFilter(
      		Messages.getString("Spectra_Converter_161"),
	        			"*.*" 			
			)
	        );
		informat=3;
		outformat=1;
		((RadioButton) outgroup1.getToggles().get(0)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(1)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(2)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(3)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(4)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(5)).setDisable(false);
		
		((RadioButton) outgroup1.getToggles().get(0)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(1)).setSelected(true);
		((RadioButton) outgroup1.getToggles().get(2)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(3)).setSelected(false);		
		((RadioButton) outgroup1.getToggles().get(4)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(5)).setSelected(false);
		
	} else 	if (new_Value.equalsIgnoreCase(Messages.getString("Spectra_Converter_163"))) {
		ef.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_164"),
		        			"*.svf")
		        );
		informat=4;
		outformat=0;
		((RadioButton) outgroup1.getToggles().get(0)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(1)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(2)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(3)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(4)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(5)).setDisable(false);
		
		((RadioButton) outgroup1.getToggles().get(0)).setSelected(true);
		((RadioButton) outgroup1.getToggles().get(1)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(2)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(3)).setSelected(false);		
		((RadioButton) outgroup1.getToggles().get(4)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(5)).setSelected(false);
		
	} else 	if (new_Value.equalsIgnoreCase(Messages.getString("Spectra_Converter_166"))) {
		ef.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_167"),
		        			"*.00D")
		        );
		informat=5;
		outformat=0;
		((RadioButton) outgroup1.getToggles().get(0)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(1)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(2)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(3)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(4)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(5)).setDisable(false);
		
		((RadioButton) outgroup1.getToggles().get(0)).setSelected(true);
		((RadioButton) outgroup1.getToggles().get(1)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(2)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(3)).setSelected(false);		
		((RadioButton) outgroup1.getToggles().get(4)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(5)).setSelected(false);
	}  else 	if (new_Value.equalsIgnoreCase(Messages.getString("Spectra_Converter_168"))) {
		ef.add(
		            new FileChooser.ExtensionFilter(
		            		Messages.getString("Spectra_Converter_171"),
		        			"*.csv","*.dat")
		        );
		ef.add(
	            new FileChooser.ExtensionFilter(
            		Messages.getString("Spectra_Converter_171"),
	        			"*.csv")
	        );
		ef.add(
	            new FileChooser.ExtensionFilter(
            		Messages.getString("Spectra_Converter_171"),
	        			"*.*")
	        );
		
		informat=6;
		outformat=0;
		((RadioButton) outgroup1.getToggles().get(0)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(1)).setDisable(false);
		((RadioButton) outgroup1.getToggles().get(2)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(3)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(4)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(5)).setDisable(false);
		
		((RadioButton) outgroup1.getToggles().get(0)).setSelected(true);
		((RadioButton) outgroup1.getToggles().get(1)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(2)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(3)).setSelected(false);		
		((RadioButton) outgroup1.getToggles().get(4)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(5)).setSelected(false);
		
	} else 	if (new_Value.equalsIgnoreCase(Messages.getString("Spectra_Converter_169"))) {
	
		informat=10;
		outformat=5;
		((RadioButton) outgroup1.getToggles().get(0)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(1)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(2)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(3)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(4)).setDisable(true);
		((RadioButton) outgroup1.getToggles().get(5)).setDisable(false);
		
		((RadioButton) outgroup1.getToggles().get(0)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(1)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(2)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(3)).setSelected(false);		
		((RadioButton) outgroup1.getToggles().get(4)).setSelected(false);
		((RadioButton) outgroup1.getToggles().get(5)).setSelected(true);
		
	}
	// The selected radio's handler, run even if it was selected already, sets outformat and the output filters (ef2) that Convert offers.
	((RadioButton) outgroup1.getSelectedToggle()).fireEvent(new ActionEvent());
}

/**
 * Clicking the pane starts the same add dialog as the Add button.
 */
@FXML
void OnPanePressed(MouseEvent event) {
	OnAdd();
}

/**
 * Chooses files for the current informat, reads the header of each one with the matching reader,
 * and fills the table. It checks that all files share a point count and, within 0.1, a first and
 * last x value, and then sets the batch axis used by Options and Convert. Any mismatch, read
 * failure or limit breach leaves Convert disabled. Add and Options are disabled while it runs and
 * are given back at the end or on each early return.
 */
public void OnAdd() {

	xaxis.setText("");
	yaxis.setText("");
	yaxis.setTooltip(null);

	int maxnw=0;
	boolean error=false;

	convertButton.setDisable(true);
	addButton.setDisable(true);
	optionButton.setDisable(true);
	String ext="";
	String fileName=null;
	String filter="";
	
	// The combo test keeps this path after the dialog has replaced informat with the code of the
	// format it found, so each later Add asks for the folder filter again.
	if (informat==10 || incb.getValue().equals(Messages.getString("Spectra_Converter_169"))) {
		try {
	        FXMLLoader loader = new FXMLLoader();
	    	loader.setResources(Messages);
	        loader.setLocation(getClass().getResource("InputFilter.fxml"));
	        Pane page = loader.load();
	        Stage dialogStage = new Stage();

	    	dialogStage.setTitle(Messages.getString("InputFilter_6"));
	    	dialogStage.initModality(Modality.WINDOW_MODAL);
	    	dialogStage.initOwner(primaryStage);
	    	
	     	Scene scene = new Scene(page);
	     	scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
	    	dialogStage.setScene(scene);
			dialogStage.initStyle(StageStyle.UNDECORATED);
	        InputFilter controller = loader.getController();
			  controller.filterfrom=filterfrom;
			  controller.filter_1=filter_1;
			  controller.filter_2=filter_2;
			  controller.filter_3=filter_3;        
			  controller.setDialogStage(dialogStage);
			    
	        dialogStage.showAndWait();
	        
	        informat=controller.informat;
	        filterfrom=controller.filterfrom;
	        filter_1=controller.filter_1;
	        filter_2=controller.filter_2;
	        filter_3=controller.filter_3;  
	        filter=controller.filter;  
	        ext=".spc";
	        
       	} catch (IOException e) {
	    	e.printStackTrace();
			}
		// Sets the output radios and the scan extension to suit the format the dialog returned;
		// for a code other than 0, 2 or 3 the radios stay as they were and the extension stays
		// ".spc".
		if (informat==0) {
			wradio1.setDisable(false);
			wradio2.setDisable(false);
			wradio3.setDisable(true);
			wradio4.setDisable(true);
			wradio5.setDisable(false);
			wradio6.setDisable(false);
			
			wradio2.setSelected(true);
			wradio6.setSelected(false);
			outformat=1;
			ext=".spc";
		} else if (informat==2) {
			wradio1.setDisable(false);
			wradio2.setDisable(false);
			wradio3.setDisable(true);
			wradio4.setDisable(true);
			wradio5.setDisable(true);
			wradio6.setDisable(false);
			
			wradio1.setSelected(true);
			wradio6.setSelected(false);
			outformat=0;
			ext=".dx";
		} else if (informat==3) {
			wradio1.setDisable(false);
			wradio2.setDisable(false);
			wradio3.setDisable(true);
			wradio4.setDisable(true);
			wradio5.setDisable(false);
			wradio6.setDisable(false);
			
			wradio2.setSelected(true);
			wradio6.setSelected(false);
			outformat=1;
			ext=".0";
		}
			
		((RadioButton) outgroup1.getSelectedToggle()).fireEvent(new ActionEvent());
		filePath=filterfrom;
		
		File folder = new File(filePath);
		// Lists the names in the filter folder that pass the name filter and extension; the result
		// is null when the folder cannot be listed, which the check below treats as an error.
		FilenameFilter MyFilter = new MyFilenameFilter(filter,ext);
		fileNames=folder.list(MyFilter);

	} else {
		FileChooser chooser = new FileChooser();
		chooser.setTitle("Open File");
		chooser.setInitialDirectory(
				new File(filePath)
				);
		chooser.getExtensionFilters().addAll(
		         ef
		);
		    
		fileNames = null;

		// These formats are added one file at a time; the others allow a multiple selection.
		if (informat==1 || informat==4 || informat==5 || informat==6  || informat==11) {
			File file = chooser.showOpenDialog(new Stage());
			if (file != null) {
				fileNames=new String[1];
				// Cuts the path at its last separator, for example "C:\data\a.spc" gives filePath
				// "C:\data" and the name "a.spc".
				filePath=file.getPath().substring(0,file.getPath().lastIndexOf(File.separator));
				fileName=file.getName();
				fileNames[0]=file.getName();
			}	
		} else {
			List<File> list =chooser.showOpenMultipleDialog(new Stage()); 
		 
			if (list != null) {
				fileNames=new String[list.size()];
				for (int ji = 0; ji < list.size(); ji++) {
					fileNames[ji]=list.get(ji).getName();
					// filePath ends up as the folder of the last file in the list.
					filePath=list.get(ji).getPath().substring(0,list.get(ji).getPath().lastIndexOf(File.separator));
				}	 
			}
		}
	}	    
	
	// A cancelled dialog gives null and an empty selection gives a zero-length array; both skip
	// all reading below and leave Convert disabled.
	if (fileNames==null) {
		error=true;   
	} else if (fileNames.length==0) {
		error=true;   	
	}
	
	int i=0;
	ns=0;
	data.clear();

	if (!error) {	
		if (informat==0) {
			new Grams_2(maxdp,maxspc);
			// Labels of an earlier .cfl list and the percent flag of an earlier batch do not carry over to this batch.
			spclab=null; spcnc=0; spc_cnames=new ArrayList<String>(0); y100=false;
	
		    ArrayList<String> fnames=new ArrayList<String>(0);
		    // A first name ending in ".cfl", in any case, is read as a list. The text after the
		    // first comma of the first line gives the label names, for example
		    // "file,moisture,protein" gives spcnc 2. Each later line such as "a.spc,12.1,9.8" adds
		    // "a.spc" to the names and {12.1, 9.8} to the labels. The loop stops once the buffer
		    // is within 5 bytes of its end, and the listed names then replace fileNames, so the
		    // loop below reads those files.
		    if (fileNames[i].substring(fileNames[i].length()-4,fileNames[i].length()).equalsIgnoreCase(".cfl")) {
				new Grams_2(maxdp,maxspc);
		    	Grams_2.ReadCFL(filePath+File.separator+fileNames[i]);
		    	String in=Grams_2.ReadCFL();		    	
		    	String[] inf=(in.substring(in.indexOf(",")+1)).split(",");
		    	spcnc=inf.length;
		    	for(int jj=0;jj<inf.length;jj++){
		    		spc_cnames.add(inf[jj]);
		    	}
		    	ArrayList<double[]> flab=new ArrayList<double[]>(0);
		    	while (true) {
		    		in=Grams_2.ReadCFL();
		    		fnames.add(in.substring(0,in.indexOf(",")));
	    			String[] inl=(in.substring(in.indexOf(",")+1)).split(",");
	    			// Each row has as many slots as there are label names; values a line leaves
	    			// out stay 0.
	    			double[] dlab=new double[inf.length];
	    		    for(int jj=0;jj<inl.length;jj++){
	    		    	if(DEBUG>0) System.out.println(""+jj+" "+(Double.parseDouble(inl[jj])+1));
	    		    	dlab[jj]=Double.parseDouble(inl[jj]);
	    		    }
	    		    flab.add(dlab);
	    		    if (Grams_2.roBuf.position()>Grams_2.roBuf.limit()-5) {
			    	Grams_2.CloseCFL();
			    	fileNames=fnames.toArray(new String[fnames.size()]);
			    	spclab=flab.toArray(new double[flab.size()][inf.length]);
			    	break;
	    		    }
		    	}
	     	}
	
			// Each file adds a table row showing "!" for uneven spacing, its spectra and point
			// counts, its first and last x rounded to two decimals, its sample name, the file name
			// and, when known, its resolution.
			while (i < fileNames.length) {
				String annot="";
				String entryName="";
				String remark="";

				Grams_2.getFileHeader(filePath+File.separator+fileNames[i]);
				if (Grams_2.type_uneven) {annot="!";}
				if (Grams_2.SS2500found) {entryName=fileNames[i]+" - from SS2500";} else {entryName=fileNames[i];}
				if (Grams_2.res	!=0) {remark="resolution: "+Grams_2.res;} 

				Entry entry = new Entry(annot,Grams_2.ns,Grams_2.nw,round(Grams_2.sw),round(Grams_2.ew),Grams_2.sn,entryName,remark);
				data.add(entry);

				// The first file sets the reference point count and each later file must match it
				// exactly.
				if (i>0 && nw!=Grams_2.nw) {	
					error=true;
				} else {
					nw=Grams_2.nw;
				}
				// A later file is flagged when its start lies more than 0.1 from the previous
				// start. Otherwise its value becomes the reference for the next file. The end and
				// point-count checks work the same way in every branch.
				if (i>0 && Math.abs(firstx-(Grams_2.sw))>0.1) {
					error=true;
				} else {
					firstx=Grams_2.sw;
				}
				if (i>0 && Math.abs(lastx-(Grams_2.ew))>0.1) {	
					error=true;
				} else {
					lastx=Grams_2.ew;
				}
				i=i+1;		
				ns=ns+Grams_2.ns;	
				// A maximum above 10 is taken to mean percent values. The flag is reset per batch
				// above and saveini persists it.
				if (Grams_2.max>10.0) {
					y100=true;
				}
			}
			
			// The batch axis is taken from the last file read, which matches the others when no
			// error was flagged.
			firstx=Grams_2.sw;
			lastx=Grams_2.ew;
			nw=Grams_2.nw;
			maxnw=Math.max(maxnw, nw);
			xtype=Grams_2.xtype;
			ytype=Grams_2.ytype;			
			// Spacing is only derived for evenly spaced data, for example first 400, last 2498 and
			// 1050 points give 2098 / 1049 = 2.0; for uneven data the previous spacing stays.
			if (!Grams_2.type_uneven) {
				spacing=(lastx-firstx)/(nw-1.0);				
			}
		} else if (informat==1) {
			Isi spc = new Isi(1,2);
			// The bar may still be bound to the last conversion.
			pb.progressProperty().unbind();
		    	while (i < fileNames.length) {
		    		// Progress counts files, for example the first of four shows 0.25.
		    		pb.setProgress((float)(i+1)/fileNames.length);
		    	
		    		try {
						// After a read failure the row is still added from whatever values the
						// reader holds, and the batch is marked as an error.
						spc.Readnirf(filePath+File.separator+fileNames[i]);
					} catch (IOException e1) {
						e1.printStackTrace();
						error=true;
					}

					Entry entry = new Entry("",Isi.all,spc.wavefp1,round(spc.firstfp1),round(spc.lastfp1),Isi.sn,fileNames[i],"");
					data.add(entry);
					if (i>0 && nw!=spc.wavefp1) {	
						error=true;
					} else {
						nw=spc.wavefp1;
					}
					if (i>0 && Math.abs(firstx-(spc.firstfp1))>0.1) {
						error=true;
					} else {
						firstx=spc.firstfp1;
					}
					if (i>0 && Math.abs(lastx-(spc.lastfp1))>0.1) {	
						error=true;
					} else {
						lastx=spc.lastfp1;
					}
					i=i+1;		
					ns=ns+Isi.all;	
		    	}
		    	firstx=spc.firstfp1;
				lastx=spc.lastfp1;
				nw=spc.wavefp1;
				maxnw=Math.max(maxnw, nw);
				spacing=spc.spacefp1;
				// Fixed codes that the label mapping below shows as "nm" and "Abs.".
				xtype=3;
				ytype=2;
		} else if (informat==2) {
			JCamp_2 jc=new JCamp_2();	    	
			while (i < fileNames.length) {
				jc.readJChead(filePath+File.separator+fileNames[i]);
				
				String remark="";
				if (JCamp_2.res != 0) {remark="resolution: "+JCamp_2.res;} 
				Entry entry = new Entry("",JCamp_2.ns,JCamp_2.nw,round(JCamp_2.sw),round(JCamp_2.ew),JCamp_2.sn,fileNames[i],remark);
				data.add(entry);

				if (i>0 && nw!=JCamp_2.nw) {
					error=true;
				} else {
					nw=JCamp_2.nw;
				}
				if (i>0 && Math.abs(firstx-(JCamp_2.sw))>0.1) {
					error=true;
				} else {
					firstx=JCamp_2.sw;
				}
				if (i>0 && Math.abs(lastx-(JCamp_2.ew))>0.1) {
					error=true;
				} else {
					lastx=JCamp_2.ew;
				}
				i=i+1;		
				ns=ns+JCamp_2.ns;			}				
			maxnw=Math.max(maxnw, nw);
			// Spacing comes from the reader, not from the first and last values.
			spacing=JCamp_2.wi;
			xtype=JCamp_2.xtype;
			ytype=JCamp_2.ytype;
		} else if (informat==3) {
			Opus_2 spc = new Opus_2(maxdp);
			while (i < fileNames.length) {
		    		try {
		    					
		    					// Reads the whole file with room for maxdp points.
		    					int points=spc.ReadOpusSpc(filePath+File.separator+fileNames[i]);
			    						
		    					// A negative result carries the point count that exceeded maxdp as
		    					// its negation, and it is reported next to maxdp. The whole add is
		    					// abandoned at this point; the table stays as it was and Add and Options
		    					// are given back.
		    					if (points<0) {
				    		        	Alert alert = new Alert(AlertType.WARNING);
				    					alert.setTitle("Message Here...");
				    					alert.setHeaderText(Messages.getString("Spectra_Converter_230"));
				    					alert.setContentText(Messages.getString("Spectra_Converter_312")+(-points)+Messages.getString("Spectra_Converter_313")+maxdp+").");
				    			
				    					alert.showAndWait();
				    					addButton.setDisable(false);
				    					optionButton.setDisable(false);
				    					return;
		    					}
		    		} catch (IOException e1) {
		    			e1.printStackTrace();
		    			error=true;
		    		}
					Entry entry = new Entry("",Opus_2.ns,Opus_2.nw,round(Opus_2.firstx),round(Opus_2.lastx),Opus_2.sn,fileNames[i],"resolution: "+Opus_2.res);
					data.add(entry);
					if (i>0 && nw!=Opus_2.nw) {	
						error=true;
					} else {
						nw=Opus_2.nw;
					}
					if (i>0 && Math.abs(firstx-(Opus_2.firstx))>0.1) {
						error=true;
					} else {
						firstx=Opus_2.firstx;
					}
					if (i>0 && Math.abs(lastx-(Opus_2.lastx))>0.1) {	
						error=true;
					} else {
						lastx=Opus_2.lastx;
					}
					i=i+1;		
					ns=ns+Opus_2.ns;				
				}				
			firstx=Opus_2.firstx;
			lastx=Opus_2.lastx;
			nw=Opus_2.nw;
			maxnw=Math.max(maxnw, nw);
			spacing=Opus_2.spacex;
			xtype=Opus_2.xtype;
			ytype=Opus_2.ytype;
		} else if (informat==4) {
			Ucal_2 spc = null;
			try {
				// The reader is built with the point and spectrum limits; if building it fails,
				// its error message is shown and the add ends before any file is read.
				spc = new Ucal_2(maxdp,maxspc);
			} catch (Exception e) {
				e.printStackTrace();
				
		       		Alert alert = new Alert(AlertType.WARNING);
					alert.setTitle("Message Here...");                        								
					alert.setHeaderText(Messages.getString("Spectra_Converter_230"));
					alert.setContentText(Ucal_2.errormsg);
			
					alert.showAndWait();
				addButton.setDisable(false);
				optionButton.setDisable(false);
				return;
			}
			
			while (i < fileNames.length) {
		    		// Header values come from the reader's static fields, refreshed for each file.
		    		spc.getFileHeader(filePath+File.separator+fileNames[i]);
				Entry entry = new Entry("",Ucal_2.sns,Ucal_2.snw,round(Ucal_2.ssw),round(Ucal_2.sew),Ucal_2.ssn,fileNames[i],"");
				data.add(entry);
				if (i>0 && nw!=Ucal_2.snw) {	
					error=true;
				} else {
					nw=Ucal_2.snw;
				}
				if (i>0 && Math.abs(firstx-(Ucal_2.ssw))>0.1) {
					error=true;
				} else {
					firstx=Ucal_2.ssw;
				}
				if (i>0 && Math.abs(lastx-(Ucal_2.sew))>0.1) {
					error=true;
				} else {
					lastx=Ucal_2.sew;
				}
				i=i+1;		
				ns=ns+Ucal_2.sns;				
			}				
			maxnw=Math.max(maxnw, nw);
			spacing=Ucal_2.swi;
			xtype=3;
			ytype=2;
		} else if (informat==5) {
				Us_2 us = new Us_2(0);
				// The name lists are emptied once before the loop.
				Us_2.namevariable.clear();
				Us_2.namesample.clear();
				
				while (i < fileNames.length) {
		    			try {
			    		us.ReadUShead(filePath+File.separator+fileNames[i]);
					} catch (IOException e1) {
						e1.printStackTrace();
						error=true;
					}
					
					String in="";					
		    			// Each variable and sample name becomes a numbered line such as
		    			// "1\tname\n"; the dialog shows these lists and starts with the full
		    			// range, 1 to the number of variables.
		    			for(int j=0;j<Us_2.namevariable.size();j++){
		    				in=in.concat((j+1)+"\t"+Us_2.namevariable.get(j)+"\n"); 
		    			}
					usl.in=in;
					in="";					
		    			for(int j=0;j<Us_2.namesample.size();j++){
		    				in=in.concat((j+1)+"\t"+Us_2.namesample.get(j)+"\n"); 
		    			}
					usl.in2=in;
					USliste.dpfirstx=1;
					USliste.dplastx=Us_2.namevariable.size();
					usl.initialize(true);
			        usldialog.showAndWait();

					// Without confirmation the row is still added, with the axis values of the
					// previous file or batch.
					if (USliste.OK) {
						// The first column cannot be both the sample-name column and the start of
						// the spectrum; the loop stops at this file.
						if (usl.ASCII && USliste.btnfcol && USliste.dpfirstx==1){
					       	String out="Illegal choice: first column cannot be 'sample name' and part of spectrum";
					       	Alert alert = new Alert(AlertType.WARNING);
							alert.setTitle("Message Here...");                                                                       
							alert.setHeaderText(Messages.getString("Spectra_Converter_230"));
							alert.setContentText(out);		        			
							alert.showAndWait();
							break;
					    	}
					
						cut=usl.cut;
						
						try {
							// The first x is the chosen variable name with cut characters removed
							// from its end and every character other than digits, '.', 'e', 'E',
							// '+' and '-' dropped, for example "1100.5 nm" with cut 0 gives
							// 1100.5. A name that still does not parse stops the loop after a
							// warning.
							firstx=Double.parseDouble((Us_2.namevariable.get(USliste.dpfirstx-1)).substring(0,(Us_2.namevariable.get(USliste.dpfirstx-1)).length()-cut).replaceAll("[^0-9.eE+-]", ""));
						} catch (NumberFormatException e1) {
							String out=Messages.getString("Spectra_Converter_228")+(Us_2.namevariable.get(USliste.dpfirstx-1)).substring(0,(Us_2.namevariable.get(USliste.dpfirstx-1)).length()-cut)+Messages.getString("Spectra_Converter_229");
		        			Alert alert = new Alert(AlertType.WARNING);
							alert.setTitle("Message Here...");                                                                       
							alert.setHeaderText(Messages.getString("Spectra_Converter_230"));
							alert.setContentText(out);
			
							alert.showAndWait();
							break;
						}

						try {
							lastx=Double.parseDouble((Us_2.namevariable.get(USliste.dplastx-1)).substring(0,(Us_2.namevariable.get(USliste.dplastx-1)).length()-cut).replaceAll("[^0-9.eE+-]", ""));
						} catch (NumberFormatException e1) {
							String out=Messages.getString("Spectra_Converter_231")+(Us_2.namevariable.get(USliste.dplastx-1)).substring(0,(Us_2.namevariable.get(USliste.dplastx-1)).length()-cut)+Messages.getString("Spectra_Converter_232");
		        			Alert alert = new Alert(AlertType.WARNING);
							alert.setTitle("Message Here...");                                                                       
							alert.setHeaderText(Messages.getString("Spectra_Converter_232"));
							alert.setContentText(out);
			
							alert.showAndWait();
							lastx=0.0;
							break;
						}
		    				xtype=usl.xtype;
		    				ytype=usl.ytype;
		 			y100=usl.y100;
					}

					String annot="";
					if (usl.type_uneven) {annot="!";}
				    // The point count is the width of the chosen range, for example variables 1 to
				    // 700 give 700.
				    Entry entry = new Entry(annot,us.ns,USliste.dplastx-USliste.dpfirstx+1,round(firstx),round(lastx),"",fileNames[i],"");
				    data.add(entry);
				    ns=ns+us.ns;
				    maxnw=USliste.dplastx-USliste.dpfirstx+1;
				    i=i+1;
			}
		
		} else if (informat==6) {
			
			// Separator and orientation are asked before the file is parsed, because readAscii
			// uses them.
			try {
		        FXMLLoader loader = new FXMLLoader();
		    	loader.setResources(Messages);
		        loader.setLocation(getClass().getResource("ASCIIFrage.fxml"));
		        Pane page = loader.load();
		        Stage dialogStage = new Stage();

		    	dialogStage.setTitle(Messages.getString("ASCIIFrage_Titel"));
		    	dialogStage.initModality(Modality.WINDOW_MODAL);
		    	dialogStage.initOwner(primaryStage);
		    	
		     	Scene scene = new Scene(page);
		     	scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		    	dialogStage.setScene(scene);
				dialogStage.initStyle(StageStyle.UNDECORATED);
		        ASCIIFrage controller = loader.getController();
				  controller.sep=sep;        
				  controller.transpose=transpose;        
				  controller.setDialogStage(dialogStage);
		         
		        dialogStage.showAndWait();
		        
		        sep=controller.sep;
		        transpose=controller.transpose;
		        
	       	} catch (IOException e) {
		    	e.printStackTrace();
				}

			Ascii ascii= new Ascii();
			ascii.sep=sep;
			// Only the first file is parsed, and every pass of the loop below shows the same
			// variable and sample lists.
			ascii.readAscii(filePath+File.separator+fileNames[0], true, transpose);
		    
			//im Folgenden werden die Variablennamen alle reingeschrieben

			while (i < fileNames.length) {
				String in="";					
		    		for(int j=0;j<ascii.namevariable.size();j++){
		    			in=in.concat((j+1)+"\t"+ascii.namevariable.get(j)+"\n"); 
		    		}
				usl.in=in;
				in="";					
				for(int j=0;j<ascii.namesample.size();j++){
					in=in.concat((j+1)+"\t"+ascii.namesample.get(j)+"\n"); 
				}
				usl.in2=in;
				USliste.dpfirstx=1;
				USliste.dplastx=ascii.namevariable.size();
				usl.ASCII=true;
				usl.initialize(true);
				
			    // Zeige das Fenster an und warte bis der Benutzer es schließt
				usldialog.showAndWait();
				
				if (USliste.OK) {
				
					if (usl.ASCII && USliste.btnfcol && USliste.dpfirstx==1){
					    String out="Illegal choice: first column cannot be 'sample name' and part of spectrum";
					        Alert alert = new Alert(AlertType.WARNING);
					        alert.setTitle("Message Here...");                                                                       
					        alert.setHeaderText(Messages.getString("Spectra_Converter_230"));
					        alert.setContentText(out);
					        alert.showAndWait();
					        break;
					    }
						
					// When the first column holds sample names it is not a variable, so it is
					// dropped and the range shifts down by one, for example 2 to 701 becomes 1 to
					// 700.
					if (usl.ASCII && USliste.btnfcol) {
						ascii.namevariable.remove(0);
						USliste.dpfirstx=USliste.dpfirstx-1;
						USliste.dplastx=USliste.dplastx-1;              							
					}
					
					// The dropped columns are numbers counted as in the file, one lower when the
					// sample-name column was removed. The list is walked from its end, so with
					// ascending numbers each removal leaves the lower indexes in place. Each drop
					// below an end of the range moves that end down, for example dropping column 4
					// from 1 to 10 gives 1 to 9.
					if (usl.ASCII && (usl.idrop.get(0).length()>0)) {
						for(int iii=usl.idrop.size();iii>0;iii--){
							int weg=Integer.parseInt(usl.idrop.get(iii-1));
							if (USliste.btnfcol) {
								weg=weg-1;
							}
							ascii.namevariable.remove(weg-1);
							
							if (weg<USliste.dpfirstx) {USliste.dpfirstx=USliste.dpfirstx-1;}
							if (weg<USliste.dplastx) {USliste.dplastx=USliste.dplastx-1;}
							
						}
					}
		    
					cut=usl.cut;
					
					try {
						firstx=Double.parseDouble((ascii.namevariable.get(USliste.dpfirstx-1)).substring(0,(ascii.namevariable.get(USliste.dpfirstx-1)).length()-cut).replaceAll("[^0-9.eE+-]", ""));
					} catch (NumberFormatException e1) {
						String out=Messages.getString("Spectra_Converter_228")+(ascii.namevariable.get(USliste.dpfirstx-1)).substring(0,(ascii.namevariable.get(USliste.dpfirstx-1)).length()-cut)+Messages.getString("Spectra_Converter_229");
		        		
						Alert alert = new Alert(AlertType.WARNING);
						alert.setTitle("Message Here...");                                                                       
						alert.setHeaderText(Messages.getString("Spectra_Converter_230"));
						alert.setContentText(out);
		
						alert.showAndWait();
						firstx=0.0;
						break;
					}
				
					try {
						lastx=Double.parseDouble((ascii.namevariable.get(USliste.dplastx-1)).substring(0,(ascii.namevariable.get(USliste.dplastx-1)).length()-cut).replaceAll("[^0-9.eE+-]", ""));
					} catch (NumberFormatException e1) {
						String out=Messages.getString("Spectra_Converter_231")+(ascii.namevariable.get(USliste.dplastx-1)).substring(0,(ascii.namevariable.get(USliste.dplastx-1)).length()-cut)+Messages.getString("Spectra_Converter_232");
		        			Alert alert = new Alert(AlertType.WARNING);
							alert.setTitle("Message Here...");                                                                       
							alert.setHeaderText(Messages.getString("Spectra_Converter_233"));
							alert.setContentText(out);
			
							alert.showAndWait();
							lastx=0.0;
							break;
					}
		    		
					xtype=usl.xtype;
		    		ytype=usl.ytype;
					y100=usl.y100;
	
					maxnw=USliste.dplastx-USliste.dpfirstx+1;
					
					String annot="";
					if (usl.type_uneven) {annot="!";}
				    Entry entry = new Entry(annot,ascii.ns,USliste.dplastx-USliste.dpfirstx+1,round(firstx),round(lastx),"",fileNames[i],"");
				    data.add(entry);
				    
				    ns=ns+ascii.ns;
				} else {						
				    // A dialog closed without confirmation ends the loop and adds no row for this
				    // file.
				    break;		    		
				}
				i=i+1;
	    		
			}
		
		} else if (informat==11) {//NC		
			try {
				// One file holds several spectra; each entry of the reader's list becomes a table
				// row with one spectrum and that entry's sample name.
				NCspc.ReadSPC(filePath+File.separator+fileNames[i]);
			} catch (IOException e1) {
				e1.printStackTrace();
				error=true;
			}
	    	while (i < Nircal_2.llist3.size()) {
				NCspc.getdata(i);
				Entry entry = new Entry("",1,NCspc.nw,round(NCspc.firstx),round(NCspc.lastx),Nircal_2.sn,Nircal_2.samplename,"");
				data.add(entry);
				if (i>0 && nw!=NCspc.nw) {	
					error=true;
				} else {
					nw=NCspc.nw;
				}
				if (i>0 && Math.abs(firstx-(NCspc.firstx))>0.1) {
					error=true;
				} else {
					firstx=NCspc.firstx;
				}
				if (i>0 && Math.abs(lastx-(NCspc.lastx))>0.1) {	
					error=true;
				} else {
					lastx=NCspc.lastx;
				}
				i=i+1;		
				ns=ns+1;	
	    	}
			maxnw=Math.max(maxnw, nw);
			spacing=(NCspc.lastx-NCspc.firstx)/(NCspc.nw-1);
			// Fixed codes that the label mapping shows as "cm-1" and "R".
			xtype=1;
			ytype=129;
			
		} else if (informat==12) {

			Alligator_2 alligator=new Alligator_2();
			while (i < fileNames.length) {

				alligator.readSpectraHead(filePath+File.separator+fileNames[i]);
				
				// The row's name joins the file name and the series the reader reports.
				Entry entry = new Entry("",alligator.ns,alligator.nw,round(alligator.firstx),round(alligator.lastx),alligator.sn,fileNames[i]+" / "+alligator.serie,"");
				data.add(entry);
				if (i>0 && nw!=alligator.nw) {	
					error=true;
				} else {
					nw=alligator.nw;
				}
				if (i>0 && Math.abs(firstx-(alligator.firstx))>0.1) {
					error=true;
				} else {
					firstx=alligator.firstx;
				}
				if (i>0 && Math.abs(lastx-(alligator.lastx))>0.1) {	
					error=true;
				} else {
					lastx=alligator.lastx;
				}
				i=i+1;		
				ns=ns+alligator.ns;	
			}
			maxnw=Math.max(maxnw, nw);
			spacing=(alligator.lastx-alligator.firstx)/(alligator.nw-1);
			xtype=1;
			ytype=129;

		}
	}
	
	// A fresh list replaces the table's items, so the placeholder rows or the previous batch
	// disappear.
	table.setItems(FXCollections.observableArrayList(data)); 
			
	// Codes not listed here leave the label empty, as cleared at the start of this method.
	if (xtype==3) {
		xaxis.setText("nm");
	} else if (xtype==1) {
		xaxis.setText("cm-1");
	}
	if (ytype==2) {
		yaxis.setText("Abs.");
	} else if (ytype==4) {
		yaxis.setText("Int");
	} else if (ytype==10) {
		yaxis.setText("log (1/R)");
	} else if (ytype==14) {
		yaxis.setText("Int");
	} else if (ytype==128) {
		yaxis.setText("T");
	} else if (ytype== -128) {
		yaxis.setText("T");
	} else if (ytype==129) {
		yaxis.setText("R");
	} else if (ytype== -127) {
		yaxis.setText("R");
	}
	
	// Codes with magnitude above 127, and -127, are the T and R types mapped above.
	if (y100 && (Math.abs(ytype)>127 || ytype== -127)) {
		Tooltip tp = new Tooltip();
		tp.setText("Reflection data in %: 1-100");
		yaxis.setTooltip (tp);
	}
	
	nstext.setText(""+ns);
	i=0;
	
	autoResizeColumns(table);
	
	// maxnw is the point count found for this batch, for example 4096 points against the default
	// maxdp of 2050 raises this warning and blocks conversion.
	if (maxnw>maxdp) {
       	String out=Messages.getString("Spectra_Converter_255")+maxnw+Messages.getString("Spectra_Converter_256")+maxdp+Messages.getString("Spectra_Converter_257");
       	Alert alert = new Alert(AlertType.WARNING);
		alert.setTitle("Message Here...");                                                                       
		alert.setHeaderText(Messages.getString("Spectra_Converter_258"));
		alert.setContentText(out);

			alert.showAndWait();
	
		error=true;
	}

	if (ns>maxspc) {
		String out=Messages.getString("Spectra_Converter_4")+ns+Messages.getString("Spectra_Converter_5")+maxspc+Messages.getString("Spectra_Converter_257");
		Alert alert = new Alert(AlertType.WARNING);
		alert.setTitle("Message Here...");                                                                       
		alert.setHeaderText(Messages.getString("Spectra_Converter_258"));
		alert.setContentText(out);

		alert.showAndWait();

		error=true;
	}
	
	// An empty or unreadable batch (ns below 1) also keeps Convert off.
	if (error||ns<1) {
		convertButton.setDisable(true);
	} else {
		convertButton.setDisable(false);
	}
	addButton.setDisable(false);
	optionButton.setDisable(false);
	
	table.refresh();
}

/**
 * Hands the current axis, interpolation and transformation settings to the Options dialog and
 * copies every value back once it closes, however it was closed, so the dialog must leave the
 * fields it does not change as it got them. Returns false only when the dialog cannot be loaded.
 */
public boolean OnOptions() {

	try {
        FXMLLoader loader = new FXMLLoader();
    	loader.setResources(Messages);
        loader.setLocation(getClass().getResource("Options.fxml"));
        Pane page = loader.load();
        Stage dialogStage = new Stage();
    	dialogStage.setTitle("Transformation options");
    	dialogStage.initModality(Modality.WINDOW_MODAL);
    	dialogStage.initOwner(primaryStage);
		Scene scene = new Scene(page);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
    	dialogStage.setScene(scene);
		dialogStage.initStyle(StageStyle.UNDECORATED);
        Options controller = loader.getController();
		  controller.x_trans=x_trans;        
		  controller.y_trans=y_trans;        
		  controller.firstx=firstx;
		  controller.lastx=lastx;
		  controller.spacing=spacing;
		  controller.nw=nw;
		  controller.inter=inter;
		  controller.ifirstx=ifirstx;
		  controller.ilastx=ilastx;
		  controller.ispacing=ispacing;
		  controller.idp=idp;
		  controller.xtype=xtype;
		  controller.ytype=ytype;
		  controller.s_language=s_language;

		  controller.setDialogStage(dialogStage);
		  
		  dialogStage.showAndWait();
		
		  x_trans=controller.x_trans;        
		  y_trans=controller.y_trans;        
		  firstx=controller.firstx;
		  lastx=controller.lastx;
		  spacing=controller.spacing;
		  nw=controller.nw;
		  inter=controller.inter;
		  ifirstx=controller.ifirstx;
		  ilastx=controller.ilastx;
		  ispacing=controller.ispacing;
		  idp=controller.idp;
		  xtype=controller.xtype;
		  ytype=controller.ytype;
		  s_language=controller.s_language;
		  
   	} catch (IOException e) {
		e.printStackTrace();
		return false;
	}
	
	return true;		
}

/**
 * Settings are written before exit; System.exit also ends any running conversion or update thread.
 */
public void OnExit() {
	saveini();
    Platform.exit();
    System.exit(0);
}

/**
 * Needed because the window has no system frame; it iconifies the window that holds the clicked
 * node.
 */
public void OnMin(MouseEvent event) {
	((Stage) ((Node) event.getSource()).getScene().getWindow()).setIconified(true);
}

/**
 * Writes every persisted setting to the same file that main reads, in the working directory.
 * Booleans are stored as "true"/"false" except SS2500, which is written only when on. An IO
 * failure only prints a stack trace and the previous file stays as it was.
 */
public static void saveini() {
    
	Properties properties= new Properties();

	if (transform) {
		properties.setProperty("Transform", "true");
	} else {
		properties.setProperty("Transform", "false");
	}	
	
   	properties.setProperty("xTrans", x_trans+"");
   	properties.setProperty("yTrans", y_trans+"");

   	if (y100) {
		properties.setProperty("100%", "true");
	} else {
		properties.setProperty("100%", "false");
	}	
	
   	properties.setProperty("Interpolate", inter+"");
   	properties.setProperty("iFirstx", ifirstx+"");
   	properties.setProperty("iLastx", ilastx+"");
   	properties.setProperty("iSpace", ispacing+"");
   	properties.setProperty("iDp", idp+"");
   	properties.setProperty("MaxDp", maxdp+"");
   	properties.setProperty("MaxSpc", maxspc+"");
   	properties.setProperty("Debug", DEBUG+"");
   	properties.setProperty("FilterFrom",filterfrom);
   	properties.setProperty("Filter1",filter_1);
   	properties.setProperty("Filter2",filter_2);
   	properties.setProperty("Filter3",filter_3);
   	properties.setProperty("Filter4",filter_4);
   	properties.setProperty("FilePath", filePath);
   	
   	if (m_usefilter) {
   		properties.setProperty("Filtern", "true");
	} else {
		properties.setProperty("Filtern", "false");
	}	
   	
  	properties.setProperty("SFilter1",  m_sfilter1);
   	properties.setProperty("SFilter2",  m_sfilter2);
   	properties.setProperty("SFilter3",  m_sfilter3);   
	properties.setProperty("SFilter",  m_filterused+"");
	
	properties.setProperty("Language", s_language);
	properties.setProperty("ASCIISep", sep);
	if (transpose) {
		properties.setProperty("Transpose", "true");
	} else {
		properties.setProperty("Transpose", "false");
	}
	
    if (SS2500) {
		properties.setProperty("SS2500", "true");
	}	
   try {
   FileOutputStream fos=new FileOutputStream("./Spectra Converter.properties");
   properties.store(fos, "");
   fos.close();
} catch (FileNotFoundException e1) {
     e1.printStackTrace();
} catch (IOException e) {
     e.printStackTrace();
}     	     
}

/**
 * Rounds to at most two decimals by formatting. Because the default locale may use a comma, for
 * example 1234.5678 becomes "1234,57" under German, the comma is changed to a point before
 * parsing; the pattern has no grouping, so no thousands separator appears.
 */
static  double round(double d) {
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	return Double.valueOf(twoDForm.format(d).replaceAll(",", "."));
}

/**
 * Float variant of the same rounding, so the readers' float fields can be passed directly.
 */
static double round(float d) {  
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	return Double.valueOf(twoDForm.format(d).replaceAll(",", "."));
}

/**
 * Sets each column's preferred width to its widest text, header or cell, plus 10 pixels, with the
 * unconstrained policy so these widths are not squeezed to fit the table; empty cells are skipped.
 */
public static void autoResizeColumns( TableView<?> table )
{
    //Set the right policy
    table.setColumnResizePolicy( TableView.UNCONSTRAINED_RESIZE_POLICY);
    table.getColumns().stream().forEach( (column) ->
    {
        //Minimal width = columnheader
        Text t = new Text( column.getText() );
        double max = t.getLayoutBounds().getWidth();
        for ( int i = 0; i < table.getItems().size(); i++ )
        {
            //cell must not be empty
            if ( column.getCellData( i) != null )
            {
                t = new Text( column.getCellData( i).toString() );
                double calcwidth = t.getLayoutBounds().getWidth();
                //remember new max-width
                if ( calcwidth > max )
                {
                    max = calcwidth;
                }
            }
        }
        //set the new max-widht with some extra space
        column.setPrefWidth( max + 10.0f );
    } );
}


/**
 * Row model of the file table. It is an inner class, so rows are created on this instance, and
 * each getter returns the plain value of one column.
 */
public class Entry {
   private SimpleStringProperty annot=new SimpleStringProperty();
   private SimpleIntegerProperty ns=new SimpleIntegerProperty(); 
   private SimpleIntegerProperty nw=new SimpleIntegerProperty(); 
   private SimpleDoubleProperty fd=new SimpleDoubleProperty(); 
   private SimpleDoubleProperty ld=new SimpleDoubleProperty(); 
   private SimpleStringProperty sn=new SimpleStringProperty(); 
   private SimpleStringProperty filename=new SimpleStringProperty(); 
   private SimpleStringProperty remark=new SimpleStringProperty();

   /**
    * Replaces the properties made by the field initializers with new ones holding the given
    * values.
    */
   private Entry(String annot,int ns,int nw,double fd, double ld,String sn,String filename,String remark) {
       this.annot=new SimpleStringProperty(annot);
       this.ns=new SimpleIntegerProperty(ns);
       this.nw=new SimpleIntegerProperty(nw);
       this.fd=new SimpleDoubleProperty(fd);
       this.ld=new SimpleDoubleProperty(ld);
       this.sn=new SimpleStringProperty(sn);
       this.filename=new SimpleStringProperty(filename);
       this.remark=new SimpleStringProperty(remark);

    }

   private Entry() { }
   
   public String getAnnot() {
       return annot.get();
   }
   public Integer getNs() {
       return ns.get();
   }
   public Integer getNw() {
       return nw.get();
   }
   public Double getFd() {
       return fd.get();
   }
   public Double getLd() {
       return ld.get();
   }
   public String getSn() {
       return sn.get();
   }
   public String getFilename() {
       return filename.get();
   }
   public String getRemark() {
       return remark.get();
   }
   public void setAnnot(String annot) {
       this.annot.set(annot);
   }
   public void setSN(String sn) {
       this.sn.set(sn);
   }
   public void setNS(Integer ns) {
       this.ns.set(ns);
   }
   public void setNW(Integer nw) {
       this.nw.set(nw);
   }
   public void setFD(Double fd) {
       this.fd.set(fd);
   }
   public void setLD(Double ld) {
       this.ld.set(ld);
   }
   public void setFilename(String fName) {
       filename.set(fName);
   }
   public void setRemark(String remark) {
	   this.remark.set(remark);
   } 
}

/**
 * Offset of the mouse inside the scene at the press; dragging keeps that point under the cursor,
 * for example a press at (30,10) and the cursor at screen (500,300) put the window at (470,290).
 */
double x;
double y;    
    
public void OnMouseDragged(MouseEvent event) {
	Stage stage = (Stage) ((Node) event.getSource()).getScene().getWindow();
	stage.setX(event.getScreenX() - x);
	stage.setY(event.getScreenY() - y);                

}

public void OnMousePresseed(MouseEvent event) {
	x = event.getSceneX();
	y = event.getSceneY();
}

/**
 * Prints the text, queues a warning alert on the JavaFX thread, then sleeps 2 seconds on the
 * calling thread. When called on the JavaFX thread, as from initialize, the alert cannot appear
 * until this method has returned.
 */
public void OnMessage(final String out) {
	System.out.println(out);
	
		  Platform.runLater(new Runnable() {
         @Override
         public void run() {
        	 
        	   Alert alert = new Alert(AlertType.WARNING);
          	   alert.setTitle("Spectra Converter, Message");        
          	   alert.setHeaderText(null);
          	   alert.setContentText(out);

          	   alert.initStyle(StageStyle.UNDECORATED);
          	   DialogPane dialogPane = alert.getDialogPane();
          	   dialogPane.getStylesheets().add(getClass().getResource("application.css").toExternalForm()); 

          	   alert.showAndWait();
       
         }
      });
		
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.out.println("u M");

		System.out.println("fertig M");


}


}
