/*
 * Holds one verse as three strings: a number, a verse number and the verse text. They are set
 * through the full constructor, or through the setters after the empty one.
 */
package cymelix.reinven.dto;

public class BibleDTO {

	private String MyNumber;


	private String VerseNumber;

	private String Verse;


	
	
	public BibleDTO(String myNumber, String verseNumber, String verse) {
		super();
		
		MyNumber = myNumber;
		VerseNumber = verseNumber;
		Verse = verse;
	}
	
	/**
	 * Leaves all three fields null until the setters fill them.
	 */
	public BibleDTO(){
		
	}

	public String getMyNumber() {
		return MyNumber;
	}

	public void setMyNumber(String myNumber) {
		MyNumber = myNumber;
	}

	public String getVerseNumber() {
		return VerseNumber;
	}

	public void setVerseNumber(String verseNumber) {
		VerseNumber = verseNumber;
	}

	public String getVerse() {
		return Verse;
	}

	public void setVerse(String verse) {
		Verse = verse;
	}
	
	
	
}
