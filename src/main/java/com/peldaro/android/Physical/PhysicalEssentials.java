/*
 * Lists the reference topics as rows with an icon and a title under a header banner, and opens the
 * chosen topic in Physical. The topics live in a static list that initList rebuilds; Physical
 * reads the same list by index and refills it when it finds it empty. A click turns the list
 * position into a topic index by skipping the header and passes it as an intent extra. Each item
 * holds its icon, row text, page name, page title and a flag saying whether the page name is a
 * full URL.
 */
package com.peldaro.android.Physical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import junit.framework.Assert;

public class PhysicalEssentials extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Physical reads this extra, and its value is an index into essentials.
	 */
	public final static String PAGE_PHYSICAL_ESSENTIALS_PARM_ITEM_INDEX = "pageItemIndex";
	/**
	 * Inflates both the banner and the row views in the adapter.
	 */
	LayoutInflater vi;
	private ListView listView;
	private PysicalEssentialAdapter adapter;
	private View banner;

	/**
	 * Shared by this screen and Physical, so its order matters: the indexes passed between them
	 * are positions in it.
	 */
	public static ArrayList<PysicalEssentialItem> essentials = new ArrayList<PysicalEssentialItem>();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.essentials);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This must run before the adapter is built, because the adapter keeps a reference to this
		// same list.
		initList();

		// The layout id given to the superclass does not shape the rows, because getView is
		// overridden and inflates essential_item itself.
		adapter = new PysicalEssentialAdapter(this, R.layout.essentials,
				essentials);
		listView = (ListView) this.findViewById(R.id.lvEssentials);
		banner = vi.inflate(R.layout.header, null);

		// The header takes position 0, so every row's position is one more than its index in
		// essentials; onItemClick undoes that shift.
		listView.addHeaderView(banner);
		listView.setAdapter(adapter);
		listView.setSmoothScrollbarEnabled(true);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Each call leaves the same fifteen entries in the same order, so an index stored in an intent
	 * still points at the same topic after a refill.
	 */
	static void initList() {
		// The list is static, so drop entries left by an earlier instance
		essentials.clear();

		essentials.add(new PysicalEssentialItem(R.drawable.health_history,
				"The Health History", "health_history.html"));

		essentials.add(new PysicalEssentialItem(R.drawable.general_survey,
				"The General Survey", "general_survey.html"));

		essentials.add(new PysicalEssentialItem(R.drawable.skin_and_nails,
				"Skin and Nails", "skin_and_nails.html"));

		essentials.add(new PysicalEssentialItem(R.drawable.heent,
				"HEENT and Neck", "heent_and_neck.html"));

		essentials.add(new PysicalEssentialItem(R.drawable.chest_and_lungs,
				"Thorax and Lungs", "thorax_and_lungs.html"));

		essentials.add(new PysicalEssentialItem(R.drawable.breast_and_axilla,
				"Breast and Axillae", "breast_and_axillae.html"));

		essentials.add(new PysicalEssentialItem(R.drawable.cardiovascular,
				"Cardiovascular Exam", "cardiovascular.html"));

		essentials.add(new PysicalEssentialItem(R.drawable.peripheral_vascular,
				"Peripheral Vascular System", "peripheral_vascular_system.html"));

		essentials.add(new PysicalEssentialItem(R.drawable.abdominal,
				"Abdominal Exam", "abdominal_exam.html"));

		// This form gives a page title that differs from the row text; Physical shows the page
		// title in its title bar.
		essentials.add(new PysicalEssentialItem(R.drawable.male_genitalia,
				"Male Genitalia, Anus, Rectum, and Prostate", "male.html",
				"Male Exam and Hernias"));

		essentials.add(new PysicalEssentialItem(R.drawable.female_genitalia,
				"Female Genitalia, Anus, and Rectum", "female.html",
				"Female Exam and Hernias"));

		essentials.add(new PysicalEssentialItem(R.drawable.mental_status,
				"Mental Status Exam", "mental_status.html"));

		essentials.add(new PysicalEssentialItem(R.drawable.cranial_nerves,
				"Cranial Nerves", "cranial_nerves.html"));

		essentials.add(new PysicalEssentialItem(R.drawable.neurologic_exam,
				"Neurologic Exam", "neurologic_exam.html"));
		
		// The last entry is marked absolute, so Physical loads its page name as a full URL instead
		// of an asset path.
		essentials.add(new PysicalEssentialItem(R.drawable.health_history,
				"More Apps", "http://moreapps.example/droidapps/",true));
	}
	
	private class PysicalEssentialAdapter extends ArrayAdapter<PysicalEssentialItem> {

		private ArrayList<PysicalEssentialItem> items;

		public PysicalEssentialAdapter(Context context, int textViewResourceId,
				ArrayList<PysicalEssentialItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Uses convertView when the list offers one and inflates a row only when it is null; the
		 * icon and title are set every time, so a reused row shows the current item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			PysicalEssentialItem i = items.get(position);
			Assert.assertTrue(items != null);
			if (v == null)
				v = vi.inflate(R.layout.essential_item, null);

			ImageView ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
			TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);

			ivIcon.setImageResource(i.itemImgID);
			tvTitle.setText(i.itemText);
			return v;
		}
	}

	/**
	 * Example: tapping the first topic row gives position 1, which is sent as index 0 of
	 * essentials; taps on the banner do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int itemIndex, long id) {
		// Position 0 is the header banner
		if(itemIndex != 0){
			Intent intent = new Intent(PhysicalEssentials.this, Physical.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(PAGE_PHYSICAL_ESSENTIALS_PARM_ITEM_INDEX,
					itemIndex - 1);
			startActivity(intent);
		}
	}
	
	/**
	 * The five-argument constructor sets every field, and the shorter ones call it: pageTitle
	 * defaults to itemText and isAbsolute defaults to false.
	 */
	public static class PysicalEssentialItem {
		public int itemImgID;
		public String itemText;
		public String pageName;
		public String pageTitle;
		public boolean isAbsolute;		
		
		
		/**
		 * Used for entries whose page name is a full URL; the title repeats the row text.
		 */
		public PysicalEssentialItem(int itemImgID, String itemText,
				String pageName, boolean abs) {
			this(itemImgID, itemText, pageName, itemText, abs);
		}
		
		public PysicalEssentialItem(int itemImgID, String itemText, String pageName) {
			this(itemImgID, itemText, pageName, itemText, false);
		}

		public PysicalEssentialItem(int itemImgID, String itemText,
				String pageName, String pageTitle) {
			this(itemImgID, itemText, pageName, pageTitle, false);
		}
		
		public PysicalEssentialItem(int itemImgID, String itemText,
				String pageName, String pageTitle, boolean abs) {
			this.itemImgID = itemImgID;
			this.itemText = itemText;
			this.pageName = pageName;
			this.pageTitle = pageTitle;
			this.isAbsolute = abs;
		}
	}
}
