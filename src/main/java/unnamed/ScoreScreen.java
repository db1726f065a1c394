package unnamed;

import java.util.Objects;

public class ScoreScreen {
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

   Game2 game;

   ScrollingTextView topCanvas;

   TextStyle topState;

   ScrollingTextView bottomCanvas;

   TextStyle bottomState;

   /**
    * The column fields are indexes 0..4 into each row of the score table.
    */
   public ScoreScreen(Game2 game) {
      this.targetRunsColumn = 0;
      this.columnCount = 5;
      this.runsColumn = 1;
      this.wicketsColumn = 2;
      this.oversColumn = 3;
      this.ballsColumn = 4;
      this.game = game;
      this.topCanvas = new ScrollingTextView(Game2.font.bounds);
      this.topState = new TextStyle(Objects.requireNonNull(this.topCanvas));
      this.bottomCanvas = new ScrollingTextView(Game2.font.bounds);
      this.bottomState = new TextStyle(Objects.requireNonNull(this.bottomCanvas));
   }

   /**
    * The shadow pass is shifted 1 px right and 2 px down. The height runs from y to the screen
    * bottom, less the height of the text image.
    */
   void drawResult(byte[] text, int tag, ScrollingTextView canvas, TextStyle style, int color, boolean withShadow) {
      Rectangle rect = new Rectangle();
      rect.x = 0;
      rect.y = Game2.screenHeight >> 1;
      if (withShadow) {
         rect.x++;
         rect.y += 2;
      }

      rect.width = Game2.screenWidth;
      rect.height = Game2.screenHeight - rect.y - Game2.font.getLineHeight(Level.textImage);
      Game2.setArea(canvas.renderer, rect);
      ParamSet drawParams = new ParamSet(canvas.renderer);
      canvas.renderer.applyStyleTo(drawParams);
      drawParams.fontIndex = Level.textImage;
      drawParams.textColour = color;
      drawParams.backColour = color;
      canvas.renderer.setStyle(drawParams);
      // Copies the canvas style first, then overrides tag and the counters, so setStyle receives
      // the overridden values.
      canvas.copyStyleTo(style);
      style.textFlags = tag;
      style.horizontalBarHeight = 0;
      style.horizontalBarGap = 0;
      style.verticalBarWidth = 0;
      style.horizontalScrollBar = false;
      style.verticalScrollBar = false;
      canvas.setStyle(style);
      canvas.open(text, null);
   }

   public void tossCoin() {
      this.wicketsDown = Game2.random(11);
      // Only the parity of the draw matters: even plays one sound, odd the other.
      Game2.coinFace = Game2.random(100) % 2;
      if (Game2.coinFace == 0) {
         Game.soundLoader.loadImage(27649, null);
      } else {
         Game.soundLoader.loadImage(27650, null);
      }

      Game2.teamHuman = Game2.random(2);

      // Redraws teamB until it differs from teamA.
      for (Game2.teamCpu = Game2.random(2); Game2.teamCpu == Game2.teamHuman; Game2.teamCpu = Game2.random(2)) {
      }
   }

   public void showScore() {
      Game.match.scorer.ballsPerOver = 6;
      Game.roundStarted = false;

      // Resets to the identity order 0..15.
      for (int i = 15; i >= 0; i--) {
         Game2.slots[i] = i;
      }

      resultShown = false;
      // Must run before the loaded values are assigned below, otherwise it would clear them.
      Game.match.scorer.clear();
      Game2.overLimit = 20;
      // Row currentInnings supplies runs, start runs, wickets, overs and balls, in column order.
      int[][] scoreData = this.game.loadTable(39936, 5, currentInnings);
      Game.match.scorer.target = scoreData[currentInnings][0] + 1;
      Game.match.scorer.totalRuns = scoreData[currentInnings][this.runsColumn];
      Game.match.scorer.wicketsLost = scoreData[currentInnings][this.wicketsColumn];
      Game.match.scorer.overs = scoreData[currentInnings][this.oversColumn];
      Game.match.scorer.ballIndex = scoreData[currentInnings][this.ballsColumn];
      Game.match.scorer.active = true;
      Game2.cardSet.loadSlot(0, Game2.teamHuman);
      Game2.cardSet.loadSlot(1, Game2.teamCpu);
      // In even innings teamA bats; in odd innings teamB bats.
      if (currentInnings % 2 == 0) {
         Game2.battingTeam = Game2.teamHuman;
         Game2.bowlingTeam = Game2.teamCpu;
      } else {
         Game2.bowlingTeam = Game2.teamHuman;
         Game2.battingTeam = Game2.teamCpu;
      }

      Game.match.scorer.battingTeam = Game2.battingTeam;
      Game.match.scorer.bowlingTeam = Game2.bowlingTeam;
      Game.setTeams(Game.match.scorer.battingTeam, Game.match.scorer.bowlingTeam);

      // Team names come from labels at team index + 207.
      String result = new StringBuilder(String.valueOf(Game2.texts[Game.match.scorer.bowlingTeam + 207])).append(" SCORED ").append(Game.match.scorer.target - 1).append("/").append(this.wicketsDown).toString();
      String chase = new StringBuilder(String.valueOf(Game2.texts[Game.match.scorer.battingTeam + 207])).append(" REQUIRES ").toString();
      // With 6 balls per over, 2 balls and 5 overs bowled of 20, this gives 4 balls and 15 overs.
      // The decrement makes it "14.4 OVERS". With 0 balls bowled the 6 becomes 0, giving "15.0".
      int remainingBalls = Game.match.scorer.ballsPerOver - Game.match.scorer.ballIndex;
      int overs = Game2.overLimit - Game.match.scorer.overs;
      if (remainingBalls == Game.match.scorer.ballsPerOver) {
         remainingBalls = 0;
      }

      if (remainingBalls > 0) {
         overs--;
      }

      // Target is one more than the difference: 150 - 90 + 1 = 61 runs to win.
      String runsNeeded = new StringBuilder(String.valueOf(Game.match.scorer.target - Game.match.scorer.totalRuns)).append(" RUNS TO WIN").toString();
      String overInfo = " IN " + Game2.overLimit + " OVERS";
      String chaseOvers = " IN " + overs + "." + remainingBalls + " OVERS";
      // Assumes ten wickets per side: 3 down leaves 7 in hand.
      String wicketNote = " WITH " + (10 - Game.match.scorer.wicketsLost) + " WICKETS IN HAND";
      String summary = new StringBuilder(String.valueOf(result)).append("\n").append(overInfo).append("\n")
              .append(chase).append("\n")
              .append(runsNeeded).append(chaseOvers).append("\n")
              .append(wicketNote).toString();
      Game2.resetFont(Game2.font);
      Game2.resetFontHolder(this.topCanvas);
      Game2.resetFontHolder(this.bottomCanvas);
      // The offset shadow pass goes to topCanvas and the unshifted pass to bottomCanvas, each with
      // its own colour.
      this.drawResult(summary.getBytes(), 162, this.topCanvas, this.topState, -16777216, true);
      this.drawResult(summary.getBytes(), 162, this.bottomCanvas, this.bottomState, -1, false);
      ScoreOverlay.clearQueues();
      ImageLoader.clearCache();
   }

   public void blinkRole() {
      this.topCanvas.draw(Game2.graphics);
      this.bottomCanvas.draw(Game2.graphics);
      Game2.setFont(Game2.font, 4);
      String text = Game2.teamHuman == Game2.bowlingTeam ? "YOU ARE BOWLING" : "YOU ARE BATTING";
      int y = (Game2.screenHeight >> 1) - Game2.font.getLineHeight() * 2;
      // The counter runs 0..21 before wrapping. Text shows on 0–5, 10–15 and 20–21 and is hidden
      // on the rest.
      if (this.blinkCounter % 10 < 6) {
         Game2.font.drawText(Game2.graphics, 0, y, text.getBytes(), 0, 32);
      }

      Game2.setFontColor(Game2.font, -1);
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
