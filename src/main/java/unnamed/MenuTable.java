package unnamed;

/**
 * The play screen's menu pages (Game.menu): per page its items, the menu each item opens, its
 * title text, its kind (-1 a list, -2 a text page) and the menus its left and right soft keys
 * open, with their icons. GameScreenRenderer builds a page as it opens it; draw draws it.
 */
public class MenuTable {
    /** One page's state that lasts while the page is open. */
    public static class Page {
        public int selectedIndex;
        int[] items;
        int[] targets;
        /**
         * -1 means no title; draw skips the title when titleId is negative.
         */
        int titleId = -1;
        int kind = -1;
        int leftTarget = -1;
        int rightTarget = -1;
        int leftIcon = -1;
        int rightIcon = -1;

        /**
         * Only the selection is reset; items, targets, title and soft keys stay as configure left
         * them.
         */
        public void reset() {
            this.selectedIndex = 0;
        }
    }

    /** One shown item: its text id and the menu it opens. */
    public static class Entry {
        public int labelId;
        int target;
    }

    /** The number of pages: menu ids are 0 to pageCount - 1. */
    public int pageCount;
    public Page[] pages;
    public Entry[] entries;
    public Rectangle[] cells;
    public byte fontStyle = 4;
    /** The items of the open page that are shown (hidden ones, -1, are left out). */
    int entryCount;
    int rowCount = 5;
    int columns = 1;
    int align;
    int scrollLimit;
    byte[] text;
    int textLines;
    byte[] subText;
    byte[][] rows;
    byte frame, border, titleFont;
    int[] colors = new int[6];
    FontManager fonts;
    Rectangle bounds = new Rectangle();

    /**
     * Entries and cells are fixed at 16, so setItems shows at most 16 items of a page.
     */
    public MenuTable(int pageCount) {
        this.pageCount = pageCount;
        this.pages = new Page[pageCount];
        for (int i = 0; i < pageCount; i++) {
            this.pages[i] = new Page();
        }
        this.entries = new Entry[16];
        this.cells = new Rectangle[16];
        for (int i = 0; i < 16; i++) {
            this.entries[i] = new Entry();
            this.cells[i] = new Rectangle();
        }
        // Lays the cells out at once so draw has positions before any page is built.
        endBuild();
    }

    /**
     * Targets and soft keys are stored before setItems because setItems reads page.targets and
     * page.leftTarget for each entry.
     */
    public void configure(int id, int[] items, int[] targets, int titleTextId, int kind, int count, int leftTarget, int rightTarget, int leftIcon, int rightIcon) {
        Page page = this.pages[id];
        page.titleId = titleTextId;
        page.kind = kind;
        page.leftTarget = leftTarget;
        page.rightTarget = rightTarget;
        page.leftIcon = leftIcon;
        page.rightIcon = rightIcon;
        page.targets = targets;
        setItems(id, items, count);
    }

    /**
     * Shows the items that are not -1, in order; without items the page shows count rows (the
     * rows of setRows, or nothing).
     */
    public void setItems(int id, int[] items, int count) {
        Page page = this.pages[id];
        // A null items keeps the page's earlier items, so the page can be rebuilt with a new count
        // alone.
        if (items != null) {
            page.items = items;
        }
        this.entryCount = 0;
        for (int i = 0; i < count && this.entryCount < this.entries.length; i++) {
            int label = page.items != null && i < page.items.length ? page.items[i] : -1;
            // With items, -1 entries are hidden and later ones move up; without items every row is
            // kept with label -1.
            if (page.items != null && label == -1) {
                continue;
            }
            this.entries[this.entryCount].labelId = label;
            // An item without its own target opens the left soft key's menu. Example: targets {3},
            // items {5, -1, 7}: entry 0 opens 3, entry 1 (item 7) opens leftTarget.
            this.entries[this.entryCount].target = page.targets != null && i < page.targets.length ? page.targets[i] : page.leftTarget;
            this.entryCount++;
        }
        // A selection past the last shown item, for example after items were hidden, falls back to
        // the first.
        if (page.selectedIndex >= this.entryCount) {
            page.selectedIndex = 0;
        }
        endBuild();
    }

    /** How many rows show at once. */
    public void setItemCount(int count, boolean keep) {
        // keep is not read; a count of 0 or less still shows one row.
        this.rowCount = count > 0 ? count : 1;
    }

    /**
     * Pages and their selections are left untouched.
     */
    public void clearItems() {
        this.entryCount = 0;
        this.text = null;
        this.subText = null;
        this.rows = null;
    }

    /** The text of a dialog page and the number of lines its box is high. */
    public void setText(byte[] text, int lines) {
        this.text = text;
        this.textLines = lines;
    }

    /**
     * id is not read.
     */
    public void setSubText(byte[] text, int id) {
        this.subText = text;
    }

    /** Row texts that stand for the page's items in the same order. */
    public void setRows(byte[][] rows) {
        this.rows = rows;
    }

    public void setStyle(byte frame, byte border, byte titleFont) {
        this.frame = frame;
        this.border = border;
        this.titleFont = titleFont;
    }

    /** Background, text, selected background, selected text, border, title. */
    public void setColors(int background, int text, int selected, int selectedText, int border, int title) {
        this.colors[0] = background;
        this.colors[1] = text;
        this.colors[2] = selected;
        this.colors[3] = selectedText;
        this.colors[4] = border;
        this.colors[5] = title;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setFonts(FontManager fonts) {
        this.fonts = fonts;
    }

    /** Lays the page area and its item cells out again from the screen size. */
    public void endBuild() {
        int lineHeight = Engine.font != null ? Engine.font.getLineHeight() : 10;
        int top = Engine.layout != null ? Engine.layout.menuTop + lineHeight * 2 : 0;
        int bottom = Engine.layout != null ? Engine.getFooterHeight() : 0;
        this.bounds.set(0, top, Engine.screenWidth, Engine.screenHeight - top - bottom);
        int cellHeight = Math.max(Images.buttonImage.height, lineHeight + 6);
        // Without a button picture the cells are half the screen wide.
        int cellWidth = Images.buttonImage.width > 0 ? Images.buttonImage.width : Engine.screenWidth >> 1;
        for (int i = 0; i < this.cells.length; i++) {
            // The subtraction binds before the shift, so cells are centred: screen 240 and width
            // 120 give x 60. Rows are stacked cellHeight + 4 apart from top.
            this.cells[i].set(Engine.screenWidth - cellWidth >> 1, top + i * (cellHeight + 4), cellWidth, cellHeight);
        }
    }

    /**
     * The offset lasts only until the next endBuild, which lays everything out again from the
     * screen size.
     */
    public void shift(int dx, int dy) {
        this.bounds.x += dx;
        this.bounds.y += dy;
        for (int i = 0; i < this.cells.length; i++) {
            this.cells[i].x += dx;
            this.cells[i].y += dy;
        }
    }

    public void setScrollLimit(int limit) {
        this.scrollLimit = limit;
    }

    public Rectangle getBounds() {
        // A copy, so changing the result does not move the page.
        Rectangle copy = new Rectangle();
        copy.copyFrom(this.bounds);
        return copy;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds.copyFrom(bounds);
    }

    public boolean hasTarget(int id, int key) {
        return getTarget(id, key) != -1;
    }

    /** The menu the left (0) or right (1) soft key of page id opens, or -1. */
    public int getTarget(int id, int key) {
        // Any key other than 0 reads the right soft key.
        return key == 0 ? this.pages[id].leftTarget : this.pages[id].rightTarget;
    }

    /** Chooses shown item index of page id and gives the menu it opens. */
    public int select(int id, int index) {
        // index must be below the shown count; entries past it hold what an earlier build left.
        this.pages[id].selectedIndex = index;
        return this.entries[index].target;
    }

    /** Draws page id: its title, its items or its text, and its soft key icons. */
    public void draw(int id, long tick, boolean pressed) {
        Page page = this.pages[id];
        GraphicsPainter g = Engine.graphics;
        TextRenderer font = Engine.font;
        g.drawRectBounds(this.bounds, this.colors[4], true);
        if (page.titleId >= 0) {
            // An opaque black title colour (0xFF000000) is passed on as -1.
            Engine.setFont(font, 7, this.colors[5] == -16777216 ? -1 : this.colors[5]);
            // Two lines above the page area, the room endBuild leaves below menuTop.
            font.drawText(g, 0, this.bounds.y - font.getLineHeight() * 2, Engine.texts[page.titleId].getBytes(), 0, 32);
        }
        Engine.setFont(font, this.fontStyle, this.colors[1]);
        // Only kind -1 lists items; every other kind draws the text holder when there is one.
        if (page.kind == -1) {
            for (int i = 0; i < this.entryCount; i++) {
                Rectangle cell = this.cells[i];
                boolean chosen = i == page.selectedIndex;
                // The button picture, or the item picture for the chosen entry, framed in the page's colours.
                ImageSprite face = chosen ? Images.iconImage : Images.buttonImage;
                g.drawSpriteTiled(face, cell.x, cell.y, 0, 0, cell.width, cell.height, 0, 1);
                g.drawRectBounds(cell, chosen ? this.colors[2] : this.colors[0], false);
                // Row texts take precedence over item labels; a negative label with no row draws
                // no text.
                byte[] label = this.rows != null && i < this.rows.length ? this.rows[i] : this.entries[i].labelId >= 0 ? Engine.texts[this.entries[i].labelId].getBytes() : null;
                if (label != null) {
                    Engine.setFontColor(font, chosen ? this.colors[3] : this.colors[1]);
                    // Centres the line in the cell: (height - lineHeight) / 2.
                    font.drawText(g, 0, cell.y + (cell.height - font.getLineHeight() >> 1), label, 0, 32);
                }
            }
        } else if (Engine.fontHolder != null) {
            Engine.fontHolder.draw(g);
            if (this.subText != null) {
                font.drawText(g, 0, this.bounds.y + this.bounds.height - font.getLineHeight() * 2, this.subText, 0, 32);
            }
        }
        Engine.resetFont(font);
        Engine.drawSoftKeys(page.leftIcon, page.rightIcon, pressed, g);
    }
}
