package prob2b.model.spw2006.inputfiles.spwfile;

import prob2b.model.spw2006.inputfiles.SpwBlock;

/**
 * The first section of the .spw file: a comment line and the title of the file.
 * Stored values can be read/written from/to the .spw file
 *
 */
public class SpwHeader extends SpwBlock {

	//data
	private String title;

	//manipulators
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
