package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * <B>UilGridBagHelper </B> is a class to help with GridBagLayout manager.
 */
public class UilGridBagHelper {
    // Attributes
    // ----------------------------------------------------------------
    private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

    /**
     * Cursor for the next addItem, as a row and a column in the grid. Both start at zero.
     */
    private int currentRow_ = 0;
    private int currentCol_ = 0;
    private Container container_;
    /**
     * These match the dimensions of spaceTaken_. Every cell the cursor or a span touches must stay
     * below them, and the grow checks before each move keep it so.
     */
    private int rowCount_ = 0;
    private int columnCount_ = 0;
    /**
     * Span used by the addItem overloads that take none. It is also the block of cells marked in
     * spaceTaken_.
     */
    private int defaultGridwidth_ = 1;
    private int defaultGridheight_ = 1;
    private int defaultAnchor_ = GridBagConstraints.NORTHWEST;
    private int defaultFill_ = GridBagConstraints.HORIZONTAL;
    /**
     * This one Insets object is passed to every default addItem. GridBagLayout stores a copy of
     * the constraints, so changing it through getDefaultInsets() affects only later items.
     */
    private Insets defaultInsets_ = new Insets(0, 0, 0, 0);
    private double defaultWeightx_ = 1.0;
    private double defaultWeighty_ = 1.0;
    private int defaultIpadx_ = 0;
    private int defaultIpady_ = 0;

    /**
     * Grid size for the one-argument constructor. The grid grows past it as needed.
     */
    private static int DEFAULT_ROWS = 10;
    private static int DEFAULT_COLUMNS = 10;

    /**
     * Indexed [row][column]. True marks a cell covered by an added component, including every
     * extra cell of a multi-row or multi-column span, so the cursor can step past it.
     */
    private boolean[][] spaceTaken_;

    // Methods/Constructors
    // ----------------------------------------------------------------
    
    /**
     * @return Returns the defaultAnchor_.
     */
    public int getDefaultAnchor() {
        return defaultAnchor_;
    }
    /**
     * @param defaultAnchor_ The defaultAnchor_ to set.
     */
    public void setDefaultAnchor(int defaultAnchor_) {
        // Defaults are read at each addItem call, so any setter here applies only to components
        // added afterwards.
        this.defaultAnchor_ = defaultAnchor_;
    }
    /**
     * @return Returns the defaultFill_.
     */
    public int getDefaultFill() {
        return defaultFill_;
    }
    /**
     * @param defaultFill_ The defaultFill_ to set.
     */
    public void setDefaultFill(int defaultFill_) {
        this.defaultFill_ = defaultFill_;
    }
    /**
     * @return Returns the defaultInsets_.
     */
    public Insets getDefaultInsets() {
        // Returns the live object, so changing it alters the insets of later default adds.
        return defaultInsets_;
    }
    /**
     * @param defaultInsets_ The defaultInsets_ to set.
     */
    public void setDefaultInsets(Insets defaultInsets_) {
        this.defaultInsets_ = defaultInsets_;
    }
    /**
     * @return Returns the defaultWeightx_.
     */
    public double getDefaultWeightx() {
        return defaultWeightx_;
    }
    /**
     * @param defaultWeightx_ The defaultWeightx_ to set.
     */
    public void setDefaultWeightx(double defaultWeightx_) {
        this.defaultWeightx_ = defaultWeightx_;
    }
    /**
     * @return Returns the defaultWeighty_.
     */
    public double getDefaultWeighty() {
        return defaultWeighty_;
    }
    /**
     * @param defaultWeighty_ The defaultWeighty_ to set.
     */
    public void setDefaultWeighty(double defaultWeighty_) {
        this.defaultWeighty_ = defaultWeighty_;
    }
    /**
     * @return Returns the defaultIpadx_.
     */
    public int getDefaultIpadx() {
        return defaultIpadx_;
    }
    /**
     * @param defaultIpadx_ The defaultIpadx_ to set.
     */
    public void setDefaultIpadx(int defaultIpadx_) {
        this.defaultIpadx_ = defaultIpadx_;
    }
    /**
     * @return Returns the defaultIpady_.
     */
    public int getDefaultIpady() {
        return defaultIpady_;
    }
    /**
     * @param defaultIpady_ The defaultIpady_ to set.
     */
    public void setDefaultIpady(int defaultIpady_) {
        this.defaultIpady_ = defaultIpady_;
    }
    /**
     * @return Returns the defaultGridheight_.
     */
    public int getDefaultGridheight() {
        return defaultGridheight_;
    }
    /**
     * @param defaultGridheight_ The defaultGridheight_ to set.
     */
    public void setDefaultGridheight(int defaultGridheight_) {
        this.defaultGridheight_ = defaultGridheight_;
    }
    
    /**
     * @return Returns the defaultGridwidth_.
     */
    public int getDefaultGridwidth() {
        return defaultGridwidth_;
    }
    /**
     * @param defaultGridwidth_ The defaultGridwidth_ to set.
     */
    public void setDefaultGridwidth(int defaultGridwidth_) {
        this.defaultGridwidth_ = defaultGridwidth_;
    }
    /**
     * Constructor
     * 
     * @param container
     *            Container that the GridBagHelper supports
     */
    public UilGridBagHelper(Container container) {
        super();
        container_ = container;
        spaceTaken_ = new boolean[DEFAULT_ROWS][DEFAULT_COLUMNS];
        initSpaceTaken();
        rowCount_ = DEFAULT_ROWS;
        columnCount_ = DEFAULT_COLUMNS;
    }

    /**
     * altConstructor
     * 
     * @param container
     *            Container that the GridBagHelper supports
     * @param columns
     *            Number of columns in the container. Array size is initially
     *            allocated of columns.
     * @param rows
     *            Number of rows in the container. Array size is initially
     *            allocated of rows plus one.
     */
    public UilGridBagHelper(Container container, int columns, int rows) {
        // Arguments come as (columns, rows), but the array is indexed [rows][columns].
        super();

        // one spare row is allocated
        rows++;
        container_ = container;

        // With columns = 4 and rows = 3, this allocates 4 rows of 4 columns, including the spare
        // row added above. The one-argument constructor has no spare row.
        spaceTaken_ = new boolean[rows][columns];
        initSpaceTaken();
        rowCount_ = rows;
        columnCount_ = columns;
    }

    /**
     * Add a component at current column and row with the default behaviors @
     * position setting
     * 
     * @param component
     *            Component to add to the container.
     */
    public void addItem(Component component) {
        addItem(component, defaultGridwidth_, defaultGridheight_,
                defaultWeightx_, defaultWeighty_, defaultInsets_,
                defaultFill_, defaultAnchor_, defaultIpadx_, defaultIpady_);
    }

    /**
     * Add a component at current column and row with the default behaviors @
     * position setting
     *
     * @param component
     *            Component to add to the container.
     * @param border
     *            Border to set on the component
     */
    public void addItem(JComponent component, Border border) {
        // The border is set on the component before it is placed. The border overloads need a
        // JComponent because only it carries a border.
        component.setBorder(border);
        addItem(component);
        
    }

    /**
     * Add a component at current column and row with the behaviors @ position
     * setting
     * 
     * @param component
     *            Component to add to the container.
     * @param gridwidth
     *            Number of columns the component uses
     * @param gridheight
     *            Number of rows the component uses
     */
    public void addItem(Component component, int gridwidth, int gridheight) {
        addItem(component, gridwidth, gridheight, defaultWeightx_,
                defaultWeighty_, defaultInsets_, defaultFill_, defaultAnchor_,
                defaultIpadx_, defaultIpady_);
    }

    /**
     * Add a component at current column and row with the behaviors @ position
     * setting
     * 
     * @param component
     *            Component to add to the container.
     * @param gridwidth
     *            Number of columns the component uses
     * @param gridheight
     *            Number of rows the component uses
     * @param border
     *            Border to set on the component
     */
    public void addItem(JComponent component, int gridwidth, int gridheight, Border border) {
        component.setBorder(border);
        addItem(component, gridwidth, gridheight);        
    }

    /**
     * Add a component w/ a certain weight at current column and row with the
     * behaviors @ position setting
     * 
     * @param component
     *            Component to add to the container.
     * @param gridwidth
     *            Number of columns the component uses
     * @param gridheight
     *            Number of rows the component uses
     * @param weightx
     *            Weight of the component in the horizontal direction
     * @param weighty
     *            Weight of the component in the vertical direction
     */
    public void addItem(Component component, int gridwidth, int gridheight,
            double weightx, double weighty) {
        addItem(component, gridwidth, gridheight, weightx, weighty,
                defaultInsets_, defaultFill_, defaultAnchor_, defaultIpadx_,
                defaultIpady_);
    }

    /**
     * Add a component w/ a certain weight at current column and row with the
     * behaviors @ position setting
     * 
     * @param component
     *            Component to add to the container.
     * @param gridwidth
     *            Number of columns the component uses
     * @param gridheight
     *            Number of rows the component uses
     * @param weightx
     *            weight of the component in the horizontal direction
     * @param weighty
     *            weight of the component in the vertical direction
     * @param border
     *            Border to set on the component
     */
    public void addItem(JComponent component, int gridwidth, int gridheight, double weightx, double weighty, Border border) {
        component.setBorder(border);
        addItem(component, gridwidth, gridheight, weightx, weighty);
    }

    /**
     * Add a component with the basic behaviors based on parameters @ position
     * setting
     * 
     * @param component
     *            Component to add to the container.
     * @param gridwidth
     *            Number of columns the component uses
     * @param gridheight
     *            Number of rows the component uses
     * @param weightx
     *            weight of the component in the horizontal direction
     * @param weighty
     *            weight of the component in the vertical direction
     * @param insets
     *            new Insets object to the specified value provided
     * @param fill
     *            this is used when the component's display area is larger than
     *            the component's requested size to determine whether (and how)
     *            to resize the component. Possible values are: VERTICAL: resize vertically,
     *            but not horizontally. HORIZONTAL: resize horizontally, but not
     *            vertically. BOTH: make the component fit its display area
     *            entirely. NONE: do not resize the component.
     * @param anchor
     *            determines where (within the display area) to place the
     *            component when the component is smaller than its
     *            display area. Possible values are CENTER, NORTH,
     *            NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST, NORTHWEST.
     * @param ipadx
     *            This field specifies the internal padding: how much to add to
     *            the minimum size of the component. The width of the component
     *            will be at least its minimum width plus ipadx*2 pixels.
     * @param ipady
     *            This field specifies the internal padding: how much to add to
     *            the minimum size of the component. The height of the component
     *            will be at least its minimum height plus ipady*2 pixels.
     */
    public void addItem(Component component, int gridwidth, int gridheight,
            double weightx, double weighty, Insets insets, int fill,
            int anchor, int ipadx, int ipady) {
     
        // Placed first. If the container does not use GridBagLayout, this throws and leaves the
        // grid and cursor unchanged.
        addComponent(container_, component, currentCol_, currentRow_,
                gridwidth, gridheight, weightx, weighty, insets, fill, anchor,
                ipadx, ipady);

        // Grows so the span plus one more column fits, because the cursor moves right past the
        // span afterwards. With 10 columns, the cursor at column 8 and gridwidth 2, 10 <= 10
        // holds, so the grid grows by 7 to 17 columns.
        if (columnCount_ <= currentCol_ + gridwidth) {
            incrColumnCount(gridwidth + 5);
        }

        // Grows so every row the span covers exists before marking. With 10 rows, the cursor at
        // row 9 and gridheight 1, the grid grows by 6 to 16 rows.
        if (rowCount_ <= currentRow_ + gridheight) {
            incrRowCount(gridheight + 5);
        }

        // Marks every covered cell. A component two rows high therefore makes a later nextRow()
        // step past its column in the lower row.
        for (int h = 0; h < gridheight; h++) {
            for (int w = 0; w < gridwidth; w++) {
                spaceTaken_[currentRow_ + h][currentCol_ + w] = true;
            }
        }
        // Steps one column and then past every taken cell, so the cursor ends on the first free
        // cell after the span.
        moveToNextColumn();
    }

    /**
     * Add a component with the basic behaviors based on parameters @ position
     * setting
     * 
     * @param component
     *            Component to add to the container.
     * @param gridwidth
     *            Number of columns the component uses
     * @param gridheight
     *            Number of rows the component uses
     * @param weightx
     *            weight of the component in the horizontal direction
     * @param weighty
     *            weight of the component in the vertical direction
     * @param insets
     *            new Insets object to the specified value provided
     * @param fill
     *            this is used when the component's display area is larger than
     *            the component's requested size to determine whether (and how)
     *            to resize the component. Possible values are: VERTICAL: resize vertically,
     *            but not horizontally. HORIZONTAL: resize horizontally, but not
     *            vertically. BOTH: make the component fit its display area
     *            entirely. NONE: do not resize the component.
     * @param anchor
     *            determines where (within the display area) to place the
     *            component when the component is smaller than its
     *            display area. Possible values are CENTER, NORTH,
     *            NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST, NORTHWEST.
     * @param ipadx
     *            This field specifies the internal padding: how much to add to
     *            the minimum size of the component. The width of the component
     *            will be at least its minimum width plus ipadx*2 pixels.
     * @param ipady
     *            This field specifies the internal padding: how much to add to
     *            the minimum size of the component. The height of the component
     *            will be at least its minimum height plus ipady*2 pixels.
     * @param border to add to component
     */
    public void addItem(JComponent component, int gridwidth, int gridheight, double weightx, double weighty, 
    					Insets insets, int fill, int anchor, int ipadx, int ipady, Border border) {
        component.setBorder(border);
        addItem(component, gridwidth, gridheight, weightx, weighty, insets, fill, anchor, ipadx, ipady);
    }
    
    /**
     * Moves to the next row, resets the column to 0; the rows begin at zero.
     */
    public void nextRow() {
        // Grows before moving so currentRow_ + 1 is a valid index. Growth is by 5 rows.
        if (rowCount_ <= currentRow_ + 1) {
            incrRowCount(5);
        }
        currentRow_++;
        currentCol_ = 0;

        // Starts at column 0 but skips cells covered by spans from rows above, so the cursor may
        // land past column 0.
        while (spaceTaken_[currentRow_][currentCol_]) {
            moveToNextColumn();
        }
    }

    /**
     * Moves to the next row(s), resets the columns to 0; the rows begin at
     * zero.
     * 
     * @param rows
     *            Number of rows to move down
     */
    public void nextRow(int rows) {
        // Grows by rows + 5 so the target row and five more beyond it fit.
        if (rowCount_ <= currentRow_ + rows) {
            incrRowCount(rows + 5);
        }

        currentRow_ = currentRow_ + rows;
        currentCol_ = 0;

        while (spaceTaken_[currentRow_][currentCol_]) {
            moveToNextColumn();
        }
    }

    /**
     * Moves to the next column
     */
    public void nextColumn() {
        // Unlike addItem, moving over a column marks nothing, so the skipped cell stays empty in
        // the layout.
        if (columnCount_ <= currentCol_ + 1) {
            incrColumnCount(5);
        }
        currentCol_++;

        while (spaceTaken_[currentRow_][currentCol_]) {
            moveToNextColumn();
        }
    }

    /**
     * Moves to the next column(s)
     * 
     * @param cols
     *            Number of columns to move over
     */
    public void nextColumn(int cols) {
        // Grows by cols + 5 before moving so the target column is a valid index in every row.
        if (columnCount_ <= currentCol_ + cols) {
            incrColumnCount(cols + 5);
        }
        currentCol_ = currentCol_ + cols;

        while (spaceTaken_[currentRow_][currentCol_]) {
            moveToNextColumn();
        }
    }

    /**
     * When the row counter reaches the max rows allocated to the array the row
     * count is increased by the given number and the capacity of the array is
     * resized to the new dimensions
     * 
     * @param rows
     *            Number of rows to increase by
     */
    private void incrRowCount(int rows) {
        // rowCount_ is raised before allocating because the new array and initSpaceTaken both read
        // it. Only rows grow here, so every old row has exactly columnCount_ entries to copy.
        int oldRowCount = rowCount_;
        rowCount_ += rows;

        // The clone is shallow. It only keeps the old row arrays reachable after spaceTaken_ is
        // replaced.
        boolean[][] temp = spaceTaken_.clone();
        spaceTaken_ = new boolean[rowCount_][columnCount_];
        initSpaceTaken();

        for (int r = 0; r < oldRowCount; r++) {
            for (int c = 0; c < columnCount_; c++) {
                spaceTaken_[r][c] = temp[r][c];
            }
        }
    }

    /**
     * When the column counter reaches the max columns allocated to the array
     * the column count is increased by the given number and the capacity of the
     * array is resized to the new dimensions
     * 
     * @param columns
     *            Number of columns to increase by
     */
    private void incrColumnCount(int columns) {
        // Every row, old and new, gets a longer array. Only the first oldColumnCount entries are
        // copied back, and the new columns stay false.
        int oldColumnCount = columnCount_;
        columnCount_ += columns;

        boolean[][] temp = spaceTaken_.clone();
        spaceTaken_ = new boolean[rowCount_][columnCount_];
        initSpaceTaken();

        for (int r = 0; r < rowCount_; r++) {
            for (int c = 0; c < oldColumnCount; c++) {
                spaceTaken_[r][c] = temp[r][c];
            }
        }
    }

    /**
     * Init SpaceTaken to false
     *  
     */
    private void initSpaceTaken() {
        // Walks rowCount_ by columnCount_ cells, so neither count may exceed the array's
        // dimensions when this runs.
        for (int r = 0; r < rowCount_; r++) {
            for (int c = 0; c < columnCount_; c++) {
                spaceTaken_[r][c] = false;
            }
        }
    }

    /**
     * Moves one column over
     */
    private void moveToNextColumn() {
        // Grows before stepping so currentCol_ + 1 is valid in every row.
        if (columnCount_ <= currentCol_ + 1) {
            incrColumnCount(5);
        }
        currentCol_++;

        // Recursion depth equals the run of taken cells to the right. When the call returns, the
        // cell under the cursor is free, so this loop ends.
        while (spaceTaken_[currentRow_][currentCol_]) {
            moveToNextColumn();
        }
    }

    /**
     * Helper method to add component to a container with the specified
     * "constraints".
     * 
     * @param container
     *            Container to add display the Component
     * @param component
     *            Component to display in the container
     * @param gridx
     *            X location in the grid of the component
     * @param gridy
     *            Y location in the grid of the component
     * @param gridwidth
     *            Number of columns the component uses
     * @param gridheight
     *            Number of rows the component uses
     * @param weightx
     *            weight of the component in the horizontal direction
     * @param weighty
     *            weight of the component in the vertical direction
     * @param fill
     *            this is used when the component's display area is larger than
     *            the component's requested size to determine whether (and how)
     *            to resize the component. Possible values are: VERTICAL: resize vertically,
     *            but not horizontally. HORIZONTAL: resize horizontally, but not
     *            vertically. BOTH: make the component fit its display area
     *            entirely. NONE: do not resize the component.
     * @param anchor
     *            determines where (within the display area) to place the
     *            component when the component is smaller than its
     *            display area. Possible values are CENTER, NORTH,
     *            NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST, NORTHWEST.
     * 
     * @see GridBagConstraints
     */
    public static void addComponent(Container container, Component component,
            int gridx, int gridy, int gridwidth, int gridheight, 
            double weightx, double weighty, int fill, int anchor) {
        // Sets ipadx and ipady to 0 and leaves insets at the GridBagConstraints default of no
        // insets.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.fill = fill;
        constraints.anchor = anchor;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        addComponent(container, component, constraints);
        constraints = null;
    }

    /**
     * Helper method to add component to a container with the specified
     * "constraints".
     * 
     * @param container
     *            Container to add display the Component
     * @param component
     *            Component to display in the container
     * @param gridx
     *            X location in the grid of the component
     * @param gridy
     *            Y location in the grid of the component
     * @param gridwidth
     *            Number of columns the component uses
     * @param gridheight
     *            Number of rows the component uses
     * @param weightx
     *            weight of the component in the horizontal direction
     * @param weighty
     *            weight of the component in the vertical direction
     * @param ipadx
     *            This field specifies the internal padding: how much to add to
     *            the minimum size of the component. The width of the component
     *            will be at least its minimum width plus ipadx*2 pixels.
     * @param ipady
     *            This field specifies the internal padding: how much to add to
     *            the minimum size of the component. The height of the component
     *            will be at least its minimum height plus ipady*2 pixels.
     * @param fill
     * @param anchor
     * 
     * @see GridBagConstraints
     */
    public static void addComponent(Container container, Component component,
            int gridx, int gridy, int gridwidth, int gridheight, 
            double weightx, double weighty, int ipadx, int ipady, int fill, int anchor) {
        // The argument order differs from the 13-argument overload: ipadx and ipady come before
        // fill and anchor here. All four are int, so a swapped call still compiles.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.ipadx = ipadx;
        constraints.ipady = ipady;
        constraints.fill = fill;
        constraints.anchor = anchor;
        addComponent(container, component, constraints);
        constraints = null;
    }

    /**
     * Helper method to add component to a container with the specified
     * "constraints".
     * 
     * @param container
     *            Container to add display the Component
     * @param component
     *            Component to display in the container
     * @param gridx
     *            X location in the grid of the component
     * @param gridy
     *            Y location in the grid of the component
     * @param gridwidth
     *            Number of columns the component uses
     * @param gridheight
     *            Number of rows the component uses
     * @param weightx
     *            weight of the component in the horizontal direction
     * @param weighty
     *            weight of the component in the vertical direction
     * @param insets
     *            new Insets object to the specified value provided
     * @param fill
     *            this is used when the component's display area is larger than
     *            the component's requested size to determine whether (and how)
     *            to resize the component. Possible values are: VERTICAL: resize vertically,
     *            but not horizontally. HORIZONTAL: resize horizontally, but not
     *            vertically. BOTH: make the component fit its display area
     *            entirely. NONE: do not resize the component.
     * @param anchor
     *            determines where (within the display area) to place the
     *            component when the component is smaller than its
     *            display area. Possible values are CENTER, NORTH,
     *            NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST, NORTHWEST.
     * 
     * @see GridBagConstraints
     */
    public static void addComponent(Container container, Component component,
            int gridx, int gridy, int gridwidth, int gridheight, 
            double weightx, double weighty, Insets insets, int fill, int anchor) {
        // Leaves ipadx and ipady at the GridBagConstraints default of 0.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.insets = insets;
        constraints.fill = fill;
        constraints.anchor = anchor;
        addComponent(container, component, constraints);
        constraints = null;
    }

    /**
     * Helper method to add component to a container with the specified
     * "constraints".
     * 
     * @param container
     *            Container to add display the Component
     * @param component
     *            Component to display in the container
     * @param gridx
     *            X location in the grid of the component
     * @param gridy
     *            Y location in the grid of the component
     * @param gridwidth
     *            Number of columns the component uses
     * @param gridheight
     *            Number of rows the component uses
     * @param weightx
     *            weight of the component in the horizontal direction
     * @param weighty
     *            weight of the component in the vertical direction
     * @param insets
     *            new Insets object to the specified value provided
     * @param fill
     *            this is used when the component's display area is larger than
     *            the component's requested size to determine whether (and how)
     *            to resize the component. Possible values are: VERTICAL: resize vertically,
     *            but not horizontally. HORIZONTAL: resize horizontally, but not
     *            vertically. BOTH: make the component fit its display area
     *            entirely. NONE: do not resize the component.
     * @param anchor
     *            determines where (within the display area) to place the
     *            component when the component is smaller than its
     *            display area. Possible values are CENTER, NORTH,
     *            NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST, NORTHWEST.
     * @param ipadx
     *            This field specifies the internal padding: how much to add to
     *            the minimum size of the component. The width of the component
     *            will be at least its minimum width plus ipadx*2 pixels.
     * @param ipady
     *            This field specifies the internal padding: how much to add to
     *            the minimum size of the component. The height of the component
     *            will be at least its minimum height plus ipady*2 pixels.
     * 
     * @see GridBagConstraints
     */
    public static void addComponent(Container container, Component component,
            int gridx, int gridy, int gridwidth, int gridheight, 
            double weightx, double weighty, Insets insets, int fill, int anchor, int ipadx, int ipady) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.insets = insets;
        constraints.fill = fill;
        constraints.anchor = anchor;
        constraints.ipadx = ipadx;
        constraints.ipady = ipady;
        addComponent(container, component, constraints);
        constraints = null;
    }

    /**
     * Generic Helper that adds to a container's GridBagLayout
     * 
     * @param container
     *            Container to add display the Component
     * @param component
     *            Component to display in the container
     * @param constraints
     *            GridBagLayout constraints
     */
    public static void addComponent(Container container, Component component,
            GridBagConstraints constraints) {
        // The container must already use GridBagLayout before the first add. Otherwise the add is
        // refused with an IllegalArgumentException carrying the layout's toString().
        if (container.getLayout() instanceof GridBagLayout) {
            container.add(component, constraints);
        } else {
            throw new IllegalArgumentException(String.valueOf(container.getLayout()));
        }

    }
}
