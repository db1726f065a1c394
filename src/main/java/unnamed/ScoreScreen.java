package unnamed;

import java.util.Objects;

public class ScoreScreen {
   public static byte currentInnings;

   public static byte pendingInnings;

   public static boolean resultShown;

   public static boolean dirty;

   int blinkCounter;

   int idxFirst;

   int numSlots;

   int idxSecond;

   int idxThird;

   int idxFourth;

   int idxFifth;

   Game2 game;

   ScrollingTextView topCanvas;

   TextStyle topState;

   ScrollingTextView bottomCanvas;

   TextStyle bottomState;

   /**
    * The idx fields are column indexes 0..4 into each row of the score table.
    */
   public ScoreScreen(Game2 game) {
      this.idxFirst = 0;
      this.numSlots = 5;
      this.idxSecond = 1;
      this.idxThird = 2;
      this.idxFourth = 3;
      this.idxFifth = 4;
      this.game = game;
      this.topCanvas = new ScrollingTextView(Game2.font);
      this.topState = new TextStyle(Objects.requireNonNull(this.topCanvas));
      this.bottomCanvas = new ScrollingTextView(Game2.font);
      this.bottomState = new TextStyle(Objects.requireNonNull(this.bottomCanvas));
   }

   /**
    * The shadow pass is shifted 1 px right and 2 px down. The height runs from y to the screen
    * bottom, less the height of the text image.
    */
   void drawResult(byte[] text, int tag, ScrollingTextView canvas, TextStyle style, int color, boolean withShadow) {
      Rect2 rect = new Rect2();
      rect.x = 0;
      rect.y = Game2.screenHeight >> 1;
      if (withShadow) {
         rect.x++;
         rect.y += 2;
      }

      rect.width = Game2.screenWidth;
      rect.height = Game2.screenHeight - rect.y - Game2.graphics.getImageHeight(Level.textImage);
      Game2.setArea(canvas.renderer, rect);
      canvas.renderer.setParams(Game2.drawParams);
      Game2.drawParams.image = Level.textImage;
      Game2.drawParams.color = color;
      Game2.drawParams.outline = color;
      canvas.renderer.render(Game2.drawParams);
      // Copies the canvas style first, then overrides tag and the counters, so setStyle receives
      // the overridden values.
      canvas.copyStyleTo(style);
      style.tag = tag;
      style.total = 0;
      style.extras = 0;
      style.byes = 0;
      style.active = false;
      style.finished = false;
      canvas.setStyle(style);
      canvas.setText(text, null);
   }

   public void tossCoin() {
      Game.match.scorer.teamSize = Game2.randomInt(11);
      // Only the parity of the draw matters: even plays one sound, odd the other.
      Game2.coinFace = Game2.randomInt(100) % 2;
      if (Game2.coinFace == 0) {
         Game.audio.playSound(27649, null);
      } else {
         Game.audio.playSound(27650, null);
      }

      Game2.teamA = Game2.randomInt(2);

      // Redraws teamB until it differs from teamA.
      for (Game2.teamB = Game2.randomInt(2); Game2.teamB == Game2.teamA; Game2.teamB = Game2.randomInt(2)) {
      }
   }

   public void showScore() {
      Game.match.scorer.ballsPerOver = 6;
      Game2.matchStarted = false;

      // Resets to the identity order 0..15.
      for (int i = 15; i >= 0; i--) {
         Game2.playerOrder[i] = i;
      }

      resultShown = false;
      // Must run before the loaded values are assigned below, otherwise it would clear them.
      Game.match.scorer.reset();
      Game2.totalOvers = 20;
      // Row currentInnings supplies runs, start runs, wickets, overs and balls, in idx order.
      int[][] scoreData = this.game.loadTable(39936, 5, currentInnings);
      Game.match.scorer.runs = scoreData[currentInnings][0];
      Game.match.scorer.startRuns = scoreData[currentInnings][this.idxSecond];
      Game.match.scorer.wickets = scoreData[currentInnings][this.idxThird];
      Game.match.scorer.oversBowled = scoreData[currentInnings][this.idxFourth];
      Game.match.scorer.ballsBowled = scoreData[currentInnings][this.idxFifth];
      Game.match.scorer.inProgress = true;
      Game.match.scorer.inningsNumber = 1;
      Game.match.scorer.flags[0] = true;
      Game2.teams.set(0, Game2.teamA);
      Game2.teams.set(1, Game2.teamB);
      // In even innings teamA bats; in odd innings teamB bats.
      if (currentInnings % 2 == 0) {
         Game2.battingTeam = Game2.teamA;
         Game2.bowlingTeam = Game2.teamB;
      } else {
         Game2.bowlingTeam = Game2.teamA;
         Game2.battingTeam = Game2.teamB;
      }

      Game.match.scorer.battingTeam = Game2.battingTeam;
      Game.match.scorer.bowlingTeam = Game2.bowlingTeam;
      Game.scene.setTeams(Game.match.scorer.battingTeam, Game.match.scorer.bowlingTeam);
      Game.updateTeams(Game.match.scorer.battingTeam, Game.match.scorer.bowlingTeam);
      if (Game.match.state == 1) {
         Game.match.scorer.secondRuns[0] = Game.match.scorer.runs;
      } else if (Game.match.state == 0) {
         Game.match.scorer.firstRuns[0] = Game.match.scorer.runs;
      }

      // Team names come from labels at team index + 207.
      String result = new StringBuilder(String.valueOf(Game2.labels[Game.match.scorer.bowlingTeam + 207])).append(" SCORED ").append(Game.match.scorer.runs).append("/").append(Game.match.scorer.teamSize).toString();
      String chase = new StringBuilder(String.valueOf(Game2.labels[Game.match.scorer.battingTeam + 207])).append(" REQUIRES ").toString();
      // With 6 balls per over, 2 balls and 5 overs bowled of 20, this gives 4 balls and 15 overs.
      // The decrement makes it "14.4 OVERS". With 0 balls bowled the 6 becomes 0, giving "15.0".
      int remainingBalls = Game.match.scorer.ballsPerOver - Game.match.scorer.ballsBowled;
      int overs = Game2.totalOvers - Game.match.scorer.oversBowled;
      if (remainingBalls == Game.match.scorer.ballsPerOver) {
         remainingBalls = 0;
      }

      if (remainingBalls > 0) {
         overs--;
      }

      // Target is one more than the difference: 150 - 90 + 1 = 61 runs to win.
      String runsNeeded = new StringBuilder(String.valueOf(Game.match.scorer.runs - Game.match.scorer.startRuns + 1)).append(" RUNS TO WIN").toString();
      String overInfo = " IN " + Game2.totalOvers + " OVERS";
      String chaseOvers = " IN " + overs + "." + remainingBalls + " OVERS";
      // Assumes ten wickets per side: 3 down leaves 7 in hand.
      String wicketNote = " WITH " + (10 - Game.match.scorer.wickets) + " WICKETS IN HAND";
      String summary = new StringBuilder(String.valueOf(result)).append("\n").append(overInfo).append("\n")
              .append(chase).append("\n")
              .append(runsNeeded).append(chaseOvers).append("\n")
              .append(wicketNote).toString();
      Game2.resetRenderer(Game2.graphics);
      Game2.resetRenderer(this.topCanvas);
      Game2.resetRenderer(this.bottomCanvas);
      // The offset shadow pass goes to topCanvas and the unshifted pass to bottomCanvas, each with
      // its own colour.
      this.drawResult(summary.getBytes(), 162, this.topCanvas, this.topState, -16777216, true);
      this.drawResult(summary.getBytes(), 162, this.bottomCanvas, this.bottomState, -1, false);
      ScoreOverlay.clearQueues();
      ImageLoader.clearCache();
   }

   public void blinkRole() {
      this.topCanvas.setStyle(Game2.defaultStyle);
      Game2.setLayer(Game2.graphics, 4);
      String text = Game2.teamA == Game2.bowlingTeam ? "YOU ARE BOWLING" : "YOU ARE BATTING";
      int y = (Game2.screenHeight >> 1) - Game2.graphics.getWidth() * 2;
      // The counter runs 0..21 before wrapping. Text shows on 0–5, 10–15 and 20–21 and is hidden
      // on the rest.
      if (this.blinkCounter % 10 < 6) {
         Game2.graphics.drawText(Game2.defaultStyle, 0, y, text.getBytes(), 0, 32);
      }

      Game2.show(Game2.graphics, -1);
      if (this.blinkCounter++ > 20) {
         this.blinkCounter = 0;
      }
   }
}
