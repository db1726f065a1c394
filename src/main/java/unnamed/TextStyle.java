package unnamed;

/**
 * Mutable text state bound to one ScrollingTextView for its whole life; owner is final and never
 * reassigned.
 */
public class TextStyle {
   public int runs;

   public int wickets;

   public int overs;

   public int balls;

   public boolean active;

   public boolean finished;

   public int total;

   public int extras;

   public int byes;

   public int legByes;

   public int index;

   public int count;

   public int limit;

   public int phase;

   public int step;

   public byte kind;

   public byte mode;

   public byte style;

   public byte level;

   public int timer;

   public int delay;

   public int tag;

   final ScrollingTextView owner;

   public TextStyle(ScrollingTextView owner) {
      this.owner = owner;
   }

   /**
    * Copies every field except owner, so the copy stays tied to its own view.
    */
   public void copyFrom(TextStyle other) {
      this.runs = other.runs;
      this.wickets = other.wickets;
      this.overs = other.overs;
      this.balls = other.balls;
      this.active = other.active;
      this.finished = other.finished;
      this.total = other.total;
      this.extras = other.extras;
      this.byes = other.byes;
      this.legByes = other.legByes;
      this.index = other.index;
      this.count = other.count;
      this.limit = other.limit;
      this.phase = other.phase;
      this.step = other.step;
      this.kind = other.kind;
      this.mode = other.mode;
      this.style = other.style;
      this.level = other.level;
      this.timer = other.timer;
      this.delay = other.delay;
      this.tag = other.tag;
   }
}
