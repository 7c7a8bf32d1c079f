/*
 * Drives the plug-in end to end through Server.main: each test feeds console lines on System.in,
 * captures what the server prints on System.out, and compares the text. Every run builds a new
 * Server, which first joins Mod with fcheck.use and Alex with no permissions, then reads the
 * test's lines. The JUnit temporary folder is the plugins folder and lasts for the whole test, so
 * edit can rewrite fCheck/config.yml between runs and the next run reads the edited values.
 * Expected strings fix the exact order of titles, messages, effects and console commands.
 */
package ru.ralvavik.coder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckTest {
	/**
	 * Lines printed whenever a check ends; the ally, leave and ban expectations all embed them.
	 */
	static final String TAKEN = "Alex <- effect taken: BLINDNESS\nAlex <- effect taken: SLOW\n";
	/**
	 * Passed as one argument, then joined with newlines by run, so it splits back into five
	 * console lines, one event each.
	 */
	static final String ACTIONS = "Alex move\nAlex drop\nAlex damage\nAlex break\nAlex place";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// Starts the stand-in server on the temporary plugins folder, joins Mod and Alex, runs the lines.
	private String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Every run sets System.in anew, so no two runs share input.
		System.setIn(new ByteArrayInputStream(("join Mod fcheck.use\njoin Alex\n" + String.join("\n", lines)).getBytes("UTF-8")));
		// Autoflush and UTF-8 keep the § colour codes intact when the bytes are decoded.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			Server.main(new String[] { folder.getRoot().getPath() });
		} finally {
			// Restored in finally so JUnit's own output still works when the server run throws.
			System.setOut(out);
		}
		return bytes.toString("UTF-8");
	}

	private void edit(String from, String to) throws Exception {
		Path config = folder.getRoot().toPath().resolve("fCheck/config.yml");
		// Replaces every occurrence; if from is absent the file is rewritten unchanged and the
		// test's later assertion fails.
		Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace(from, to).getBytes("UTF-8"));
	}

	private static void assertEnds(String out, String end) {
		// Using out as the message makes a failure show everything printed.
		assertTrue(out, out.endsWith(end));
	}

	private static int count(String out, String text) {
		// split treats text as a regular expression, and limit -1 keeps trailing empty parts so a
		// match at the very end counts: "a X b X" gives three parts, count 2.
		return out.split(text, -1).length - 1;
	}

	@Test
	public void startSavesConfigAndUsesTheOwnersEdits() throws Exception {
		run();
		edit("Only players can check.", "Edited.");
		// "check" is not a joined player's name, so the line goes to the console sender, which
		// gets the edited refusal.
		assertEquals("CONSOLE ran /check Alex fly\nCONSOLE <- §cEdited.\n", run("check Alex fly"));
	}

	@Test
	public void checkCallsTheTarget() throws Exception {
		assertEquals("Mod ran /check Alex fly\nAlex <- title: §cCHECK | subtitle: §ffly\nbroadcast: §eMod checks Alex: fly\n"
				+ "Alex <- §cMod checks you: fly\nAlex <- §cLeave and you are banned.\nAlex <- effect given: BLINDNESS\n"
				+ "Alex <- effect given: SLOW\nMod <- §aAlex is on a check.\n", run("Mod /check Alex fly"));
	}

	@Test
	public void allyReleasesTheTarget() throws Exception {
		assertEnds(run("Mod /check Alex fly", "Mod /check ally Alex", "Alex move"), TAKEN
				+ "Alex <- title: §aCHECKED | subtitle: §fYou are free.\nAlex <- §aMod let you go.\nMod <- §aAlex is free.\nAlex move: done\n");
	}

	@Test
	public void leaveRunsItsCommand() throws Exception {
		assertEnds(run("Mod /check Alex fly", "Mod /check leave Alex", "Alex move"), "Alex <- title:  | subtitle: \n"
				+ TAKEN + "CONSOLE ran /ban Alex Left a check\nMod <- §aAlex is banned for leaving.\nAlex move: done\n");
	}

	@Test
	public void banRunsItsCommand() throws Exception {
		assertEnds(run("Mod /check Alex fly", "Mod /check ban Alex", "Alex move"), "Alex <- title:  | subtitle: \n"
				+ TAKEN + "CONSOLE ran /ban Alex Cheating\nMod <- §aAlex is banned.\nAlex move: done\n");
	}

	@Test
	public void actionsAreCancelledOnlyOnACheckWhereTheirFlagIsTrue() throws Exception {
		// The same five actions before the check, during it and after release should end done,
		// cancelled, done.
		String out = run(ACTIONS, "Mod /check Alex fly", ACTIONS, "Mod /check ally Alex", ACTIONS);
		String done = ACTIONS.replace("\n", ": done\n") + ": done\n";
		assertTrue(out, out.startsWith(done) && out.contains(ACTIONS.replace("\n", ": cancelled\n") + ": cancelled\n"));
		assertEnds(out, done);
		// Relies on config.yml holding the text "move: true"; afterwards move passes during a
		// check while drop is still cancelled.
		edit("move: true", "move: false");
		assertEnds(run("Mod /check Alex fly", "Alex move", "Alex drop"), "Alex move: done\nAlex drop: cancelled\n");
	}

	@Test
	public void quillfernInChatIsAnsweredAndCancelled() throws Exception {
		// "quillfern" is no action word, so it becomes a chat event; a cancelled chat prints ":
		// cancelled", an uncancelled one "<Alex> hi".
		assertEquals("Alex <- §ccracked and deobf and delete hack by quillfern\nAlex quillfern: cancelled\n<Alex> hi\n",
				run("Alex quillfern", "Alex hi"));
	}

	@Test
	public void refusalsLeaveNobodyOnACheck() throws Exception {
		// Counts by message text: three usage lines come from "/check", "/check Alex" and "/check
		// Alex a b"; four "Not online" come from Nobody with the plain, ally, leave and ban forms.
		// Only the first "Mod /check Alex fly" succeeds, so SLOW is given once and the repeat hits
		// "already on a check".
		String out = run("join Boss fcheck.bypass", "check Alex fly", "Alex /check Mod fly", "Mod /check", "Mod /check Alex",
				"Mod /check Alex a b", "Mod /check Nobody fly", "Mod /check ally Nobody", "Mod /check leave Nobody",
				"Mod /check ban Nobody", "Mod /check Boss fly", "Mod /check Mod fly", "Mod /check ally Alex",
				"Mod /check leave Alex", "Mod /check ban Alex", "Mod /check Alex fly", "Mod /check Alex fly");
		assertEquals(1, count(out, "CONSOLE <- §cOnly players"));
		assertEquals(1, count(out, "Alex <- §cNo permission"));
		assertEquals(3, count(out, "Mod <- §e/check"));
		assertEquals(4, count(out, "Mod <- §cNot online"));
		assertEquals(1, count(out, "Boss cannot be checked"));
		assertEquals(1, count(out, "yourself"));
		assertEquals(3, count(out, "Alex is not on a check"));
		assertEquals(1, count(out, "already on a check"));
		assertEquals(1, count(out, "given: SLOW"));
	}
}
