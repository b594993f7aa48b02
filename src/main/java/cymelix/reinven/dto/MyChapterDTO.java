package cymelix.reinven.dto;

/**
 * Holds one MyChapter row: a book's number and its name, both as strings.
 */
public class MyChapterDTO {

	private String chapter;
	private String chapterName;

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

}
