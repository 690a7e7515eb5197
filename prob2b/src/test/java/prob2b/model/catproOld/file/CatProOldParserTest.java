/*
 * Checks that reading pipe results for a project file with no results folder beside it leaves the
 * pipe data null instead of failing.
 */
package prob2b.model.catproOld.file;

import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.model.catproOld.CatProOldData;

/**
 * Pipe results read as CatProOldData.readResults reads them.
 */
public class CatProOldParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void absentResultsFolderChangesNothing() throws Exception {
		File project = tmp.newFile("pipes.cpr");
		Files.write(project.toPath(), "CatPro project\ncase1.inp\n".getBytes());
		CatProOldData catproolddata = new CatProOldData(project.getPath(), "pipes");

		CatProOldParser.readPipeResultsData(project, catproolddata);

		assertNull(catproolddata.getCppipedata());
	}
}
