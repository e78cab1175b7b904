/*
 * Turns a country code, a coin value and a RESOURCE kind into resource names and looks those names
 * up at run time. generateStringID builds the name, and getResourceID chooses the string, drawable
 * or array type by kind and resolves it with getIdentifier. getDrawableBackId reads a country's
 * design-years array to choose the numbered back image. getCountryNameByISO matches a code to a
 * name through two parallel arrays.
 */
package com.drabevia.eurocollector.utils;

import android.content.Context;

import com.drabevia.eurocollector.R;

public class Util {
	public static enum RESOURCE {
		STRING_INFO, STRING_DESC, DRAWABLE_FRONT, DRAWABLE_BACK, DRAWABLE_FLAG, STRING_DIAMETER, STRING_THICKNESS, STRING_WEIGHT, STRING_SHAPE, STRING_COLOR, STRING_COMPOSITION, STRING_ARRAY_MINTS, STRING_ARRAY_DESIGNS
	};

	// String ID generator
	public static String generateStringID(final String details_iso,
			final String details_value, final RESOURCE section) {
		// STRING_INFO, STRING_DESC and DRAWABLE_BACK append to the code; every other kind
		// overwrites it. With code "de" and value "50c", STRING_INFO gives "de_50c_info",
		// DRAWABLE_BACK gives "de_50c1" and STRING_ARRAY_DESIGNS gives "arr_de_designs".
		String id = details_iso;

		switch (section) {
		case STRING_INFO:
			id += "_" + details_value + "_info";
			break;
		case STRING_DESC:
			id += "_desc";
			break;
		case DRAWABLE_FRONT:
			id = "front_" + details_value;
			break;
		case DRAWABLE_BACK:
			id += "_" + details_value + '1';
			break;
		case DRAWABLE_FLAG:
			id = "flag_" + details_iso;
			break;
		case STRING_DIAMETER:
			id = "diameter_" + details_value;
			break;
		case STRING_THICKNESS:
			id = "thickness_" + details_value;
			break;
		case STRING_WEIGHT:
			id = "weight_" + details_value;
			break;
		case STRING_SHAPE:
			id = "shape_" + details_value;
			break;
		case STRING_COLOR:
			id = "color_" + details_value;
			break;
		case STRING_COMPOSITION:
			id = "composition_" + details_value;
			break;
		case STRING_ARRAY_MINTS:
			id = "arr_" + details_iso + "_mints";
			break;
		case STRING_ARRAY_DESIGNS:
			id = "arr_" + details_iso + "_designs";
			break;
		}

		return id;
	}

	// resource ID
	public static int getResourceID(Context ctx, final String details_iso,
			final String details_value, final RESOURCE section) {
		// Stays -1 only if no case matches; when a case matches but the name is not found,
		// getIdentifier returns 0 instead.
		int identifier = -1;

		switch (section) {
		case STRING_INFO:
		case STRING_DESC:
		case STRING_DIAMETER:
		case STRING_THICKNESS:
		case STRING_WEIGHT:
		case STRING_SHAPE:
		case STRING_COLOR:
		case STRING_COMPOSITION:
			identifier = ctx.getResources().getIdentifier(
					ctx.getPackageName()
							+ ":string/"
							+ generateStringID(details_iso, details_value,
									section), null, null);
			break;
		case DRAWABLE_FRONT:
		case DRAWABLE_BACK:
		case DRAWABLE_FLAG:
			identifier = ctx.getResources().getIdentifier(
					ctx.getPackageName()
							+ ":drawable/"
							+ generateStringID(details_iso, details_value,
									section), null, null);
			break;
		case STRING_ARRAY_MINTS:
		case STRING_ARRAY_DESIGNS:
			identifier = ctx.getResources().getIdentifier(
					ctx.getPackageName()
							+ ":array/"
							+ generateStringID(details_iso, details_value,
									section), null, null);
			break;
		}

		return identifier;
	}

	// design (back) drawable ID
	public static int getDrawableBackId(Context ctx, final String details_iso,
			final String details_value, final String year) {
		// A year string that is not a number throws NumberFormatException here.
		int selected_design = Integer.parseInt(year);
		String[] designs = ctx.getResources().getStringArray(
				getResourceID(ctx, details_iso, details_value,
						RESOURCE.STRING_ARRAY_DESIGNS));

		// Counts the design years at or before the chosen year, so order in the array does not
		// matter. With designs {"2002","2012"}, year "2015" gives 2 and drawable "de_50c2", "2002"
		// gives 1, and "1999" gives 0.
		int design = 0;
		for (int i = 0; i < designs.length; i++) {
			int design_year = Integer.parseInt(designs[i]);
			if (selected_design >= design_year)
				design++;
		}

		return ctx.getResources().getIdentifier(
				ctx.getPackageName() + ":drawable/" + details_iso + "_"
						+ details_value + Integer.toString(design), null, null);
	}

	// get country name by ISO code
	public static String getCountryNameByISO(Context ctx, final String iso) {
		// fetch arrays
		String[] countryNames = ctx.getResources().getStringArray(
				R.array.arr_countries);
		String[] countryISO = ctx.getResources().getStringArray(
				R.array.arr_countries_iso);

		// Names and codes are matched by index, so countryISO must hold at least as many entries
		// as countryNames; the loop returns null when no code matches.
		for (int i = 0; i < countryNames.length; i++) {
			if (countryISO[i].equals(iso))
				return countryNames[i];
		}

		return null;
	}
}
