/*
 * Sets up and shows the chase screen of a challenge. tossCoin sets the first side's wickets, the
 * coin face and the two distinct teams. showScore then loads the scorer from a table row selected
 * by currentInnings, assigns batting and bowling by the parity of currentInnings, and lays out a
 * summary text twice: a black shadow copy and a white copy. blinkRole draws both canvases each
 * frame, shadow first, then flashes the player's role. resultMenu compares the runs with the
 * target after play.
 */
package unnamed;

import java.util.Objects;

public class ScoreScreen {
   /**
    * Selects the table row in showScore; its parity decides who bats.
    */
   public static byte currentInnings;

   public static byte pendingInnings;

   public static boolean resultShown;

   public static boolean dirty;

   int blinkCounter;

   /** The wickets the side that batted first lost. */
   int wicketsDown;

   int targetRunsColumn;

   int columnCount;

   int runsColumn;

   int wicketsColumn;

   int oversColumn;

   int ballsColumn;

   Engine game;

   ScrollingTextView topCanvas;

   TextStyle topState;

   ScrollingTextView bottomCanvas;

   TextStyle bottomState;

   /**
    * The column fields are indexes 0..4 into each row of the score table.
    */
   public ScoreScreen(Engine game) {
      this.targetRunsColumn = 0;
      this.columnCount = 5;
      this.runsColumn = 1;
      this.wicketsColumn = 2;
      this.oversColumn = 3;
      this.ballsColumn = 4;
      this.game = game;
      this.topCanvas = new ScrollingTextView(Engine.font.bounds);
      this.topState = new TextStyle(Objects.requireNonNull(this.topCanvas));
      this.bottomCanvas = new ScrollingTextView(Engine.font.bounds);
      this.bottomState = new TextStyle(Objects.requireNonNull(this.bottomCanvas));
   }

   void drawResult(byte[] text, int tag, ScrollingTextView canvas, TextStyle style, int color, boolean withShadow) {
      // The text box fills the screen width from the middle down to one line above the bottom.
      // With a screen 320 high and 16-pixel lines, y is 160 and height 144.
      Rectangle rect = new Rectangle();
      rect.x = 0;
      rect.y = Engine.screenHeight >> 1;
      if (withShadow) {
         rect.x++;
         // The shadow copy sits 1 right and 2 down. Its height is worked out after this shift, so
         // its bottom edge matches the main copy.
         rect.y += 2;
      }

      rect.width = Engine.screenWidth;
      rect.height = Engine.screenHeight - rect.y - Engine.font.getLineHeight(Level.textImage);
      Engine.setArea(canvas.renderer, rect);
      ParamSet drawParams = new ParamSet(canvas.renderer);
      canvas.renderer.applyStyleTo(drawParams);
      drawParams.fontIndex = Level.textImage;
      drawParams.textColour = color;
      // Text and background get the same colour.
      drawParams.backColour = color;
      canvas.renderer.setStyle(drawParams);
      canvas.copyStyleTo(style);
      style.textFlags = tag;
      // Bar sizes are zeroed and both scroll bars are turned off, so the whole box holds text.
      style.horizontalBarHeight = 0;
      style.horizontalBarGap = 0;
      style.verticalBarWidth = 0;
      style.horizontalScrollBar = false;
      style.verticalScrollBar = false;
      canvas.setStyle(style);
      canvas.open(text, null);
   }

   public void tossCoin() {
      // wicketsDown is only used in the summary line that showScore builds.
      this.wicketsDown = Engine.random(11);
      // The coin face is the parity of the random value, and each face loads a different resource
      // id.
      Engine.coinFace = Engine.random(100) % 2;
      if (Engine.coinFace == 0) {
         Game.soundLoader.loadImage(27649, null);
      } else {
         Game.soundLoader.loadImage(27650, null);
      }

      Engine.teamHuman = Engine.random(2);

      // teamCpu is drawn again until it differs from teamHuman.
      for (Engine.teamCpu = Engine.random(2); Engine.teamCpu == Engine.teamHuman; Engine.teamCpu = Engine.random(2)) {
      }
   }

   public void showScore() {
      Game.match.scorer.ballsPerOver = 6;
      Game.roundStarted = false;

      // Fills slots with the identity order 0..15.
      for (int i = 15; i >= 0; i--) {
         Engine.slots[i] = i;
      }

      resultShown = false;
      Game.match.scorer.clear();
      Engine.overLimit = 20;
      // Row currentInnings supplies runs, start runs, wickets, overs and balls, in column order.
      int[][] scoreData = this.game.loadTable(39936, 5, currentInnings);
      // For example, a row [150, 40, 3, 12, 2] gives target 151, 40 runs, 3 wickets lost, 12 overs
      // and ball index 2.
      Game.match.scorer.target = scoreData[currentInnings][0] + 1;
      Game.match.scorer.totalRuns = scoreData[currentInnings][this.runsColumn];
      Game.match.scorer.wicketsLost = scoreData[currentInnings][this.wicketsColumn];
      Game.match.scorer.overs = scoreData[currentInnings][this.oversColumn];
      Game.match.scorer.ballIndex = scoreData[currentInnings][this.ballsColumn];
      Game.match.scorer.active = true;
      Engine.cardSet.loadSlot(0, Engine.teamHuman);
      Engine.cardSet.loadSlot(1, Engine.teamCpu);
      // On even rows the human bats and the CPU bowls; on odd rows the roles are swapped.
      if (currentInnings % 2 == 0) {
         Engine.battingTeam = Engine.teamHuman;
         Engine.bowlingTeam = Engine.teamCpu;
      } else {
         Engine.bowlingTeam = Engine.teamHuman;
         Engine.battingTeam = Engine.teamCpu;
      }

      Game.match.scorer.battingTeam = Engine.battingTeam;
      Game.match.scorer.bowlingTeam = Engine.bowlingTeam;
      Game.setTeams(Game.match.scorer.battingTeam, Game.match.scorer.bowlingTeam);

      // target - 1 gives back column 0 of the row, so the first side's score reads e.g. "SCORED
      // 150/" followed by wicketsDown.
      String result = new StringBuilder(String.valueOf(Engine.texts[Game.match.scorer.bowlingTeam + 207])).append(" SCORED ").append(Game.match.scorer.target - 1).append("/").append(this.wicketsDown).toString();
      String chase = new StringBuilder(String.valueOf(Engine.texts[Game.match.scorer.battingTeam + 207])).append(" REQUIRES ").toString();
      // With 12 overs done and ball index 2, 4 balls are left in the current over, so 20 - 12 = 8
      // drops to 7 and the text reads 7.4. With ball index 0, the 6 balls count as a full over and
      // the text reads 8.0.
      int remainingBalls = Game.match.scorer.ballsPerOver - Game.match.scorer.ballIndex;
      int overs = Engine.overLimit - Game.match.scorer.overs;
      if (remainingBalls == Game.match.scorer.ballsPerOver) {
         remainingBalls = 0;
      }

      if (remainingBalls > 0) {
         overs--;
      }

      // For example, 151 - 40 gives 111 runs to win.
      String runsNeeded = new StringBuilder(String.valueOf(Game.match.scorer.target - Game.match.scorer.totalRuns)).append(" RUNS TO WIN").toString();
      String overInfo = " IN " + Engine.overLimit + " OVERS";
      String chaseOvers = " IN " + overs + "." + remainingBalls + " OVERS";
      // For example, 3 wickets lost leaves 7 in hand.
      String wicketNote = " WITH " + (10 - Game.match.scorer.wicketsLost) + " WICKETS IN HAND";
      String summary = new StringBuilder(String.valueOf(result)).append("\n").append(overInfo).append("\n")
              .append(chase).append("\n")
              .append(runsNeeded).append(chaseOvers).append("\n")
              .append(wicketNote).toString();
      Engine.resetFont(Engine.font);
      Engine.resetFontHolder(this.topCanvas);
      Engine.resetFontHolder(this.bottomCanvas);
      // Both canvases get the same text. -16777216 is opaque black (ARGB 0xFF000000) for the
      // shadow, and -1 below is opaque white.
      this.drawResult(summary.getBytes(), 162, this.topCanvas, this.topState, -16777216, true);
      this.drawResult(summary.getBytes(), 162, this.bottomCanvas, this.bottomState, -1, false);
      ScoreOverlay.clearQueues();
      ImageLoader.clearCache();
   }

   public void blinkRole() {
      // The shadow canvas is drawn first, so the white copy lands on top.
      this.topCanvas.draw(Engine.graphics);
      this.bottomCanvas.draw(Engine.graphics);
      Engine.setFont(Engine.font, 4);
      String text = Engine.teamHuman == Engine.bowlingTeam ? "YOU ARE BOWLING" : "YOU ARE BATTING";
      // The role text sits two lines above the middle of the screen.
      int y = (Engine.screenHeight >> 1) - Engine.font.getLineHeight() * 2;
      if (this.blinkCounter % 10 < 6) {
         Engine.font.drawText(Engine.graphics, 0, y, text.getBytes(), 0, 32);
      }

      Engine.setFontColor(Engine.font, -1);
      // The counter runs 0..21 and then wraps. The text shows on 0-5, 10-15 and 20-21, and is
      // hidden on 6-9 and 16-19.
      if (this.blinkCounter++ > 20) {
         this.blinkCounter = 0;
      }
   }

   /**
    * The dialog the challenge ends on: 35 when the target was reached, 33 when it was
    * not. Both offer the retry (34).
    */
   public int resultMenu() {
      return Game.match.scorer.getRuns() >= Game.match.scorer.target ? 35 : 33;
   }
}
