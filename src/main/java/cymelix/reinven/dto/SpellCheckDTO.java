/*
 * Carries a keyword with an optional completion string and chapter number. Each constructor sets a
 * longer leading run of these fields, leaving the rest at their defaults.
 */
package cymelix.reinven.dto;

public class SpellCheckDTO {

	private String keyword;
	private String autoComplete;
	/**
	 * This field is a primitive int, so it reads 0 after the one- and two-argument constructors or
	 * the empty one. That can't be told apart from an explicit 0.
	 */
	private int chapterNumber;

	

	
	public SpellCheckDTO(String keyword) {
		super();
		this.keyword = keyword;
	}

	public SpellCheckDTO(String keyword, String autoComplete) {
		super();
		this.keyword = keyword;
		this.autoComplete = autoComplete;
	}

	public SpellCheckDTO(String keyword, String autoComplete, int chapterNumber) {
		super();
		this.keyword = keyword;
		this.autoComplete = autoComplete;
		this.chapterNumber = chapterNumber;
	}

	public SpellCheckDTO(){
		
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getAutoComplete() {
		return autoComplete;
	}

	public void setAutoComplete(String autoComplete) {
		this.autoComplete = autoComplete;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}
}
