/*
 * Shows one bundled PNG in the window under a readable title. The image name comes as an intent
 * extra. The asset path is built from the name as given, while the title is looked up by the
 * name's last path segment in a static map from base names to titles, falling back to the segment
 * itself. A failure to open the asset is only logged, so the title still shows and the image stays
 * empty.
 */
package com.peldaro.android.Physical;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;

public class PhysicalImageView extends Activity {

	/**
	 * Asset folder prefix, joined with the name and IMAGE_EXT: the name "weber_test" opens
	 * reference/weber_test.png.
	 */
	private final static String basePath = "reference/";
	ImageView imageView;
	TextView titleView;
	String imageName;

	/**
	 * Maps file base names to display titles. It is filled on every create, and since each put on
	 * an existing key replaces the value, repeated fills keep the same entries.
	 */
	public static HashMap<String, String> imgMap = new HashMap<String, String>();

	private void initList() {
		imgMap.put("abdomen", "Abdomen");
		imgMap.put("abdominal_striae", "Abdominal Striae");
		imgMap.put("allen_test", "Allen Test");
		imgMap.put("ascites", "Ascites");
		imgMap.put("auscultation_and_percussion", "Percussion");
		imgMap.put("breast_exam", "Breast Exam");
		imgMap.put("cardiac_ausculatation", "Cardiac-Auscultation");
		imgMap.put("carotid_bruit", "Carotid Bruit");
		imgMap.put("cataract", "Cataracts");
		imgMap.put("cervix", "Cervix");
		imgMap.put("clubbing", "Clubbing");
		imgMap.put("cnxii_lesion", "CNXII Lesion");
		imgMap.put("constructional_ability", "Constructional Abilit");
		imgMap.put("cva_tenderness", "CVA Tenderness");
		imgMap.put("cyanosis", "Cyanosis");
		imgMap.put("dermatome_map", "Dermatome Map");
		imgMap.put("eom", "EOM");
		imgMap.put("fluid_wave_test", "Fluid Wave Test");
		imgMap.put("heel_to_shin", "Heel To Shin");
		imgMap.put("hemorrhoids", "Hemorrhoids");
		imgMap.put("hoffman_sign", "Hoffman Sign");
		imgMap.put("hypospadias", "Hypospadias");
		imgMap.put("inguinal_hernia", "Inguinal Hernia");
		imgMap.put("isometric_contraction", "Isometric Contraction");
		imgMap.put("jaundice", "Jaundice");
		imgMap.put("jugular_venous_pressure", "Jugular Venous Pressure");
		imgMap.put("left_eardrum", "Left Eardrum");
		imgMap.put("lymph_nodes", "Lymph Nodes");
		imgMap.put("microtia", "Microtia");
		imgMap.put("murphys_sign", "Murphy's Sign");
		imgMap.put("normal_fundus", "Normal Fundus");
		imgMap.put("onycholysis", "Onycholysis");
		imgMap.put("oropharynx", "Oropharynx");
		imgMap.put("papilledema", "Papilledema");
		imgMap.put("pectus_excavatum", "Pectus Excavatum");
		imgMap.put("peyronies", "Peyronies");
		imgMap.put("pitting_edema", "Pitting Edema");
		imgMap.put("pmi", "PMI");
		imgMap.put("proprioception", "Proprioception");
		imgMap.put("prostate_exam", "Prostate Exam");
		imgMap.put("reflex_technique", "Reflex Technique");
		imgMap.put("respiratory_expansion", "Respiratory Expansion");
		imgMap.put("rinne_test", "Rinne Test");
		imgMap.put("scoliosis", "Scoliosis");
		imgMap.put("shingles", "Shingles");
		imgMap.put("skin_turgur", "Skin Turgor");
		imgMap.put("tactile_fremitus", "Tactile Fremitus");
		imgMap.put("tactile_fremitus_locations", "Tactile Fremitus Locations");
		imgMap.put("thenar_atrophy", "Thenar Atrophy");
		imgMap.put("transillumination", "Transillumination");
		imgMap.put("trigeminal_distribution", "Trigeminal Distribution");
		imgMap.put("vagina", "Vagina");
		imgMap.put("vibration", "Vibration");
		imgMap.put("weber_test", "Weber Test");
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view);
		initList();
		imageName = getIntent().getStringExtra(
				Physical.PAGE_PHYSICAL_PARM_IMAGE_NAME);
		imageView = (ImageView) this.findViewById(R.id.ivImage);
		titleView = (TextView) this.findViewById(R.id.tvTitle);
		// The path is built before the segment stripping below, so a name that holds folders keeps
		// them in the path: "eye/cataract" opens reference/eye/cataract.png and takes its title
		// from the key "cataract".
		String pngPath = basePath + imageName
				+ Physical.IMAGE_EXT;

		if (imageName != null) {
			// Only a slash after the first character strips anything; a name whose only slash
			// comes first stays as it is.
			int index = imageName.lastIndexOf("/");
			if (index > 0) {
				imageName = imageName.substring(index + 1, imageName.length());
			}
		}

		// A name that is not in the map shows the raw segment as its title, so "foo" is titled
		// "foo".
		String title = imgMap.get(imageName);
		if (title == null) {
			title = imageName;
		}

		titleView.setText(title);
		try {
			// The stream is closed once decoding is done; if open throws, the catch skips both
			// decoding and setting the image.
			BufferedInputStream buf = new BufferedInputStream(this.getAssets().open(pngPath));
			Bitmap bitmap = BitmapFactory.decodeStream(buf);
			buf.close();
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
