package prob2b.model.spw2006.inputfiles;

/**
 * Base of the sections of a .spw file. Every section starts with a comment
 * line, which is kept here and written back unchanged.
 */
public class SpwBlock {

	//data
	private String comment;

	//manipulators
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
}
