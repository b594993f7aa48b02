package cymelix.reinven.dto;

/**
 * Holds one mynotedetail row: a text block ("EditText", HTML content) or a picture ("ImageView",
 * content is the file path) of a note, with its position among the note's views.
 */
public class MyNoteDetailDTO {

	private int notedetailid;
	private int mynoteid;
	private int view_id;
	private String view_name;
	private String content;

	public void setNotedetailid(int notedetailid) {
		this.notedetailid = notedetailid;
	}

	public int getMynoteid() {
		return mynoteid;
	}

	public void setMynoteid(int mynoteid) {
		this.mynoteid = mynoteid;
	}

	public int getView_id() {
		return view_id;
	}

	public void setView_id(int view_id) {
		this.view_id = view_id;
	}

	public String getView_name() {
		return view_name;
	}

	public void setView_name(String view_name) {
		this.view_name = view_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
