package unnamed;

/**
 * Formatowanie wzorca liczb.<br>
 * Formatowanie polega na podstawieniu odpowiednich wartosci w zaleznosci od znaku na pozycji po '\';
 * Mozliwe ciagi: \B, \R, \r, \M, \D, \N, \C, \L, \K, \k, \S, \P, \Z; liczba miedzy '\' a litera to dlugosc (wypelniana 0).
 */
public class PatternFormatter {
	
	/**
	 * Formatuje wzorzec.
	 * @param pattern Wzorzec
	 * @return Formatowana wartosc
	 */		 
	static public String format(String pattern, FormatParams params) {
		return applyPattern(pattern, params);
	}	

	/**
	 * Tworzy nowy obiekt do parametrow formatowania.
	 */
	static public FormatParams newParams() {
		return new DefaultFormatParams();
	}

	/**
	 * Wykonanie formatowania.<br>
	 * @param pattern
	 */
	private static String applyPattern(String pattern, FormatParams params) {
		// Tokens are replaced in a fixed order and only the first occurrence of each is handled.
		StringBuffer formatted = new StringBuffer(pattern);
		int index;
		
		index = formatted.indexOf("\\B");
		// Prefix token is always removed, even when no prefix is set.
		if (index > -1) 
			if (params.getPrefix() != null)
				formatted.replace(index, index+"\\B".length(), params.getPrefix());
			else
				formatted.replace(index, index+"\\B".length(), "");

		index = formatted.indexOf("\\R");
		// Date tokens stay in the output when no date is set.
		if (index > -1 && params.getDate() != null) {
    		formatted.replace(index, index+"\\R".length(), params.getDate().format("yyyy"));
		}
		index = formatted.indexOf("\\r");
		if (index > -1 && params.getDate() != null) {
    		formatted.replace(index, index+"\\r".length(), params.getDate().format("yy"));
		}

		index = formatted.indexOf("\\M");
		if (index > -1 && params.getDate() != null) 
    		formatted.replace(index, index+"\\M".length(), params.getDate().format("MM"));

		index = formatted.indexOf("\\D");
		if (index > -1 && params.getDate() != null) 
    		formatted.replace(index, index+"\\D".length(), params.getDate().format("dd"));

		// Case-insensitive, so \n matches as well as \N.
		int[] tokenN = findToken(formatted, "N", true);
		if (tokenN[0] > -1 && params.getNumber() != null) 
    		formatted.replace(tokenN[0], tokenN[0]+tokenN[1], formatNumber(tokenN[2], params.getNumber().intValue()));
		
		int[] tokenC = findToken(formatted, "C", true);
		// Count takes precedence over the number; with neither set the token stays.
		if (tokenC[0] > -1) 
			if (params.getCount() != null)
	    		formatted.replace(tokenC[0], tokenC[0]+tokenC[1], formatNumber(tokenC[2], params.getCount().intValue()));
			else if (params.getNumber() != null)
				formatted.replace(tokenC[0], tokenC[0]+tokenC[1], formatNumber(tokenC[2], params.getNumber().intValue()));				
		
		int[] tokenL = findToken(formatted, "L", true);
		if (tokenL[0] > -1 && params.getLength() != null) 
    		formatted.replace(tokenL[0], tokenL[0]+tokenL[1], formatNumber(tokenL[2], params.getLength().intValue()));

		/* kolejnosc tokenKn i tokenkn ma znaczenie */
		boolean textTokenDefined = false;
		boolean numTokenDefined = false;
		// Allows widths up to 20, matching the twenty zeros available in padNumber.
		int[] tokenKn = findTokenUpTo(formatted, "K", false, 20);
		if (tokenKn[0] > -1)  {		
			textTokenDefined = true;
			if (params.getTextValue() != null)
	    		formatted.replace(tokenKn[0], tokenKn[0]+tokenKn[1], padNumber(tokenKn[2], params.getTextValue()));
		}
		
		// Lowercase only, since \K was searched case-sensitively first.
		int[] tokenkn = findToken(formatted, "k", false);
		if (tokenkn[0] > -1)  {
			numTokenDefined = true;
			if (params.getShortNumber() != null)
	    		formatted.replace(tokenkn[0], tokenkn[0]+tokenkn[1], formatNumber(tokenkn[2], params.getShortNumber().intValue()));
			else
	    		formatted.replace(tokenkn[0], tokenkn[0]+tokenkn[1], "");
		}
		
		/* tylko gdy nie znaleziono \K[n] ani \k[n], szukaj \k bez wzgledu na wielkosc liter */
		if (!textTokenDefined && !numTokenDefined) {
			// Case-insensitive, so this also matches \K when neither earlier search found
			// anything.
			int[] tokenk = findToken(formatted, "k", true);
			if (tokenk[0] > -1 && params.getShortNumber() != null) 
				formatted.replace(tokenk[0], tokenk[0]+tokenk[1], formatNumber(tokenk[2], params.getShortNumber().intValue()));
		}
		
		int[] tokenS = findToken(formatted, "S", true);
		if (tokenS[0] > -1 && params.getSecond() != null) 
    		formatted.replace(tokenS[0], tokenS[0]+tokenS[1], formatNumber(tokenS[2], params.getSecond().intValue()));
		
		// Case-sensitive, unlike most other tokens.
		int[] tokenP = findToken(formatted, "P", false);
		if (tokenP[0] > -1 && params.getPadding() != null) 
    		formatted.replace(tokenP[0], tokenP[0]+tokenP[1], formatNumber(tokenP[2], params.getPadding().intValue()));  		
		
		index = formatted.indexOf("\\Z");
		if (index > -1) 
			if (params.getSuffix() != null && !params.getSuffix().equals("")) {
				formatted.delete(0, formatted.length());
				formatted.append(params.getSuffix());
			}
			else
				formatted.replace(index, index+"\\Z".length(), "");

		return formatted.toString();
	}

	/**
	 * wyszukuje tokenu, patrz findTokenUpTo
	 * @param formatted
	 * @param token
	 * @param ignoreCase Czy ignorowac wielkosc liter.
	 * @return
	 */
	private static int[] findToken(StringBuffer formatted, String token,
			boolean ignoreCase) {
		return findTokenUpTo(formatted, token, ignoreCase, 9);
	}

	/**
	 * Wyszukuje wskazany token w napisie.
	 * @param formatted
	 * @param token
	 * @param ignoreCase Czy ignorowac wielkosc liter.
	 * @return tablica: pierwszy element to indeks wystapienia (lub -1), drugi element to dlugosc znalezionego ciagu razem z liczba, trzeci element to liczba miedzy '\' a tokenem (dlugosc do wypelnienia zerami)
	 */
	private static int[] findTokenUpTo(StringBuffer formatted, String token,
			boolean ignoreCase, int maxDigit) {
		// Returns {index, matched length, width}; width 0 means no padding, e.g. "\5N" gives {pos,
		// 3, 5}.
		int[] ret = new int[3];
		StringBuffer uTokenFormatted = formatted;
		int idx = -1;
		int tlen = 0;
		int tokenIdx = 0; 
		
		if (ignoreCase)
			uTokenFormatted = new StringBuffer(formatted.toString().toLowerCase());
		
		// Plain "\X" is tried first, so an unpadded token wins over a padded one elsewhere in the
		// text.
		for (int i=0; i<=maxDigit; i++) {
			String uToken = "\\";
			if (i > 0)
				uToken += Integer.toString(i);
			uToken += token;
			
			if (ignoreCase)
				idx = uTokenFormatted.indexOf(uToken.toLowerCase());
			else
				idx = uTokenFormatted.indexOf(uToken);
			if (idx != -1) {
				tlen = uToken.length();
				tokenIdx = i;
				break;
			}
		}
		
		ret[0] = idx;
		ret[1] = tlen;
		ret[2] = tokenIdx;
		
		return ret;
	}

	private static String padNumber(int digits, String textToPad) {
		// Longer text is never truncated; e.g. 3 digits for "12" gives "012".
		if (digits <= textToPad.length())
			return textToPad;
		
		String paddingStr = "00000000000000000000";
		String result = paddingStr+textToPad;
		
		return result.substring(result.length()-digits, result.length());
	}

	private static String formatNumber(int digits, int number) {
		String formatStr="%d";
		
		// Numbers wider than the digits are left whole; e.g. 4 digits for 7 gives "0007".
		if (digits > 0)
			formatStr="%0" + Integer.toString(digits) + "d";
		
		return String.format(formatStr, number);
	}

}
