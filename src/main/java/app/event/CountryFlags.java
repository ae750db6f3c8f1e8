/*
 * Turns a country code into the drawable id of its flag image in R.mipmap. The code is upper-cased
 * and matched exactly against a fixed table of two-letter codes plus the full word MEXICO. Any
 * code not in the table, including empty or padded strings, gets the generic location icon
 * instead, so callers receive a usable id.
 */
package app.event;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import ralvidor.connect.freevpn.key.R;

public final class CountryFlags {
    /**
     * Returns a mipmap resource id, never -1; for example "fr" gives flag_france and "xx" gives
     * icon_location.
     */
    public static final int getFlagResource(String code) {
        // A null code fails here with an exception before the switch is reached.
        Intrinsics.checkNotNullParameter(code, "code");
        // -1 marks "no match"; generated resource ids are positive, so it cannot be confused with
        // a real flag.
        int resource = -1;
        // Matching is case-insensitive through this uppercase copy, so "us" and "US" give the same
        // flag, in every locale.
        String upperCase = code.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "(this as java.lang.String).toUpperCase()");
        // The switch compares whole strings: "usa" or " us" match no label and fall back to the
        // location icon.
        switch (upperCase) {
            // Labels run mostly in alphabetical order of code; order has no effect on the result,
            // but a repeated label will not compile, so check before adding a code.
            case "AD":
                // Each case assigns its id and breaks; dropping a break would fall through and
                // overwrite the id with the next case's flag.
                resource = R.mipmap.flag_andorra;
                break;
            case "AE":
                resource = R.mipmap.flag_unitedarabemirates;
                break;
            case "AL":
                resource = R.mipmap.flag_albania;
                break;
            case "AM":
                resource = R.mipmap.flag_armenia;
                break;
            case "AR":
                resource = R.mipmap.flag_argentina;
                break;
            case "AT":
                resource = R.mipmap.flag_austria;
                break;
            case "AU":
                resource = R.mipmap.flag_australia;
                break;
            case "AW":
                resource = R.mipmap.flag_aruba;
                break;
            case "BA":
                resource = R.mipmap.flag_bosniaandherzegovina;
                break;
            case "BD":
                resource = R.mipmap.flag_bangladesh;
                break;
            case "BE":
                resource = R.mipmap.flag_belgium;
                break;
            case "BG":
                resource = R.mipmap.flag_bulgaria;
                break;
            case "BN":
                resource = R.mipmap.flag_bruneidarussalam;
                break;
            case "BR":
                resource = R.mipmap.flag_brazil;
                break;
            case "BS":
                resource = R.mipmap.flag_bahamas;
                break;
            case "BT":
                resource = R.mipmap.flag_bhutan;
                break;
            case "BY":
                resource = R.mipmap.flag_belarus;
                break;
            case "CA":
                resource = R.mipmap.flag_canada;
                break;
            case "CH":
                resource = R.mipmap.flag_switzerland;
                break;
            case "CL":
                resource = R.mipmap.flag_chile;
                break;
            case "CN":
                resource = R.mipmap.flag_china;
                break;
            case "CO":
                resource = R.mipmap.flag_colombia;
                break;
            case "CR":
                resource = R.mipmap.flag_costarica;
                break;
            case "CY":
                resource = R.mipmap.flag_cyprus;
                break;
            case "CZ":
                resource = R.mipmap.flag_czechrepublic;
                break;
            case "DE":
                resource = R.mipmap.flag_germany;
                break;
            case "DK":
                resource = R.mipmap.flag_denmark;
                break;
            case "DZ":
                resource = R.mipmap.flag_algeria;
                break;
            case "EC":
                resource = R.mipmap.flag_ecuador;
                break;
            case "EE":
                resource = R.mipmap.flag_estonia;
                break;
            case "EG":
                resource = R.mipmap.flag_egypt;
                break;
            case "ES":
                resource = R.mipmap.flag_spain;
                break;
            case "FI":
                resource = R.mipmap.flag_finland;
                break;
            case "FR":
                resource = R.mipmap.flag_france;
                break;
            // The United Kingdom is matched under GB only; "UK" is not a label and gets the
            // location icon.
            case "GB":
                resource = R.mipmap.flag_unitedkingdom;
                break;
            case "GE":
                resource = R.mipmap.flag_georgia;
                break;
            case "GR":
                resource = R.mipmap.flag_greece;
                break;
            case "GT":
                resource = R.mipmap.flag_guatemala;
                break;
            // Hong Kong has its own flag here, separate from CN; MO likewise has its own case.
            case "HK":
                resource = R.mipmap.flag_hongkongsarchina;
                break;
            case "HR":
                resource = R.mipmap.flag_croatia;
                break;
            case "HU":
                resource = R.mipmap.flag_hungary;
                break;
            case "ID":
                resource = R.mipmap.flag_indonesia;
                break;
            case "IE":
                resource = R.mipmap.flag_ireland;
                break;
            case "IL":
                resource = R.mipmap.flag_israel;
                break;
            case "IM":
                resource = R.mipmap.flag_isleofman;
                break;
            case "IN":
                resource = R.mipmap.flag_india;
                break;
            case "IS":
                resource = R.mipmap.flag_iceland;
                break;
            case "IT":
                resource = R.mipmap.flag_italy;
                break;
            case "JE":
                resource = R.mipmap.flag_jersey;
                break;
            case "JP":
                resource = R.mipmap.flag_japan;
                break;
            case "KE":
                resource = R.mipmap.flag_kenya;
                break;
            case "KG":
                resource = R.mipmap.flag_kyrgyzstan;
                break;
            case "KH":
                resource = R.mipmap.flag_cambodia;
                break;
            // Only KR is listed, so "KP" falls back to the location icon.
            case "KR":
                resource = R.mipmap.flag_koreasouth;
                break;
            case "KZ":
                resource = R.mipmap.flag_kazakhstan;
                break;
            case "LA":
                resource = R.mipmap.flag_laospdr;
                break;
            case "LI":
                resource = R.mipmap.flag_liechtenstein;
                break;
            case "LK":
                resource = R.mipmap.flag_srilanka;
                break;
            case "LT":
                resource = R.mipmap.flag_lithuania;
                break;
            case "LU":
                resource = R.mipmap.flag_luxembourg;
                break;
            case "LV":
                resource = R.mipmap.flag_latvia;
                break;
            case "MC":
                resource = R.mipmap.flag_monaco;
                break;
            case "MD":
                resource = R.mipmap.flag_moldova;
                break;
            case "ME":
                resource = R.mipmap.flag_montenegro;
                break;
            case "MK":
                resource = R.mipmap.flag_macedoniarepublicof;
                break;
            case "MM":
                resource = R.mipmap.flag_myanmar;
                break;
            case "MN":
                resource = R.mipmap.flag_mongolia;
                break;
            case "MO":
                resource = R.mipmap.flag_macaosarchina;
                break;
            case "MT":
                resource = R.mipmap.flag_malta;
                break;
            case "MX":
                resource = R.mipmap.flag_mexico;
                break;
            case "MY":
                resource = R.mipmap.flag_malaysia;
                break;
            // A full country name is accepted for Mexico only, placed after MY rather than in
            // order; "mexico" in any case gives the same flag as MX.
            case "MEXICO":
                resource = R.mipmap.flag_mexico;
                break;
            case "NL":
                resource = R.mipmap.flag_netherlands;
                break;
            case "NO":
                resource = R.mipmap.flag_norway;
                break;
            case "NP":
                resource = R.mipmap.flag_nepal;
                break;
            // Each name used must exist as an R.mipmap field or the class will not compile; this
            // one is the only one spelled with an underscore.
            case "NZ":
                resource = R.mipmap.flag_new_zealand;
                break;
            case "PA":
                resource = R.mipmap.flag_panama;
                break;
            case "PE":
                resource = R.mipmap.flag_peru;
                break;
            case "PH":
                resource = R.mipmap.flag_philippines;
                break;
            case "PK":
                resource = R.mipmap.flag_pakistan;
                break;
            case "PL":
                resource = R.mipmap.flag_poland;
                break;
            case "PT":
                resource = R.mipmap.flag_portugal;
                break;
            case "RO":
                resource = R.mipmap.flag_romania;
                break;
            case "RS":
                resource = R.mipmap.flag_serbia;
                break;
            case "RU":
                resource = R.mipmap.flag_russianfederation;
                break;
            case "SE":
                resource = R.mipmap.flag_sweden;
                break;
            case "SG":
                resource = R.mipmap.flag_singapore;
                break;
            case "SI":
                resource = R.mipmap.flag_slovenia;
                break;
            case "SK":
                resource = R.mipmap.flag_slovakia;
                break;
            case "TH":
                resource = R.mipmap.flag_thailand;
                break;
            case "TR":
                resource = R.mipmap.flag_turkey;
                break;
            case "TW":
                resource = R.mipmap.flag_taiwanrepublicofchina;
                break;
            case "UA":
                resource = R.mipmap.flag_ukraine;
                break;
            // Example: "us" is upper-cased to "US" and returns flag_america.
            case "US":
                resource = R.mipmap.flag_america;
                break;
            case "UY":
                resource = R.mipmap.flag_argentina;
                break;
            case "UZ":
                resource = R.mipmap.flag_uzbekistan;
                break;
            case "VE":
                resource = R.mipmap.flag_venezuelabolivarianrepublic;
                break;
            case "VN":
                resource = R.mipmap.flag_vietnam;
                break;
            case "ZA":
                resource = R.mipmap.flag_southafrica;
                break;
        }
        // Any unmatched code, including "", leaves -1 here and is mapped to icon_location, so the
        // caller never receives the sentinel.
        return resource == -1 ? R.mipmap.icon_location : resource;
    }
}
