/*
 * Carries one note's identifier, title, speaker, creation and modification dates, and content
 * snapshot as strings, plus two boolean flags, through plain getters and setters. Nothing here
 * checks or converts the values.
 */
package cymelix.reinven.dto;

public class MyNoteDTO {
	private String note_id;
	private String note_title;
	private String note_speaker;
	private String created_date;
	private String last_modified;
	/**
	 * A new object reports "Blank" as its snapshot until setSnapOfContent replaces it; a null
	 * passed there is stored as is.
	 */
	private String snapOfContent="Blank";
	/**
	 * Both flags start false. The accessor names differ from the field names:
	 * set_section/get_section for this one, and setChecked/getChecked for chk_checked.
	 */
	private boolean section=false;
	private boolean chk_checked=false;

	public String getNote_id() {
		return note_id;
	}

	public void setNote_id(String note_id) {
		this.note_id = note_id;
	}
	
	

	public String getNote_title() {
		return note_title;
	}

	public void setNote_title(String note_title) {
		this.note_title = note_title;
	}

	public String getNote_speaker() {
		return note_speaker;
	}
	
	
	public void setChecked(boolean checked)
	{
	this.chk_checked	=checked;
		
	}
	
	public boolean getChecked()
	{
		return this.chk_checked	;
	}

	public void setNote_speaker(String note_speaker) {
		this.note_speaker = note_speaker;
	}

	

	public String getCreated_date() {
		return created_date;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}
	
	public void set_section(boolean b)
	{
		this.section=b;
	}
	
	public boolean get_section()
	{
		return this.section;
	}

	public String getLast_modified() {
		return last_modified;
	}

	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}

	public String getSnapOfContent() {
		return snapOfContent;
	}

	public void setSnapOfContent(String snapOfContent) {
		this.snapOfContent = snapOfContent;
	}
	
	
	
}
