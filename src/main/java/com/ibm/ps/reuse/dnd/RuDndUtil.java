package com.ibm.ps.reuse.dnd;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;

/**
 * Assorted utilities for common DnD service and operations.
 */
public final class RuDndUtil
{
    private static final String C = IUilConstants.COPYRIGHT;

	/**
	 * Encoded copy action.
	 */
	public static final char ED_COPY = 'c';

	/**
	 * Encoded move action.
	 */
	public static final char ED_MOVE = 'm';

	/**
	 * Encoded link action.
	 */
	public static final char ED_LINK = 'l';

	/**
	 * The copy label.
	 */
	private static final String ACTION_COPY = "Copy";

	/**
	 * The link label.
	 */
	private static final String ACTION_LINK = "Link";

	/**
	 * The move label.
	 */
	private static final String ACTION_MOVE = "Move";

	/**
	 * The separator between action names.
	 */
	private static final String ACTION_SEP = ", ";

	/**
	 * No action separation.
	 *
	 */
	private static final String ACTION_NOSEP = "";

	/**
	 * A handy utility to get the drop cursor for an action.
	 *
	 * @param action the input action, one of the <code>DnDConstants</code> actions
	 *
	 * @return the cursor
	 */
	public static final Cursor getOkActionCursor(int action)
	{
		return getActionCursor(action, true);
	}

	/**
	 * A handy utility to get the no-drop cursor for an action.
	 *
	 * @param action the input action, one of the <code>DnDConstants</code> actions
	 *
	 * @return the cursor
	 */
	public static final Cursor getNoActionCursor(int action)
	{
		return getActionCursor(action, false);
	}

	/**
	 * A handy utility to get the cursor for an action.
	 *
	 * @param action the input action, one of the <code>DnDConstants</code> actions
	 * @param ok <b><code>true</code></b> for the <i>ok</i> version
	 *
	 * @return the cursor
	 */
	public static final Cursor getActionCursor(int action, boolean ok)
	{
		/* Derive the cursor based on an action code */
		return switch (action) {

			// Only an exact single action matches a case; ACTION_NONE or a combination such as
			// COPY|MOVE (3) falls to the copy cursors.
			case DnDConstants.ACTION_COPY : yield  ok ? DragSource.DefaultCopyDrop : DragSource.DefaultCopyNoDrop;

			case DnDConstants.ACTION_MOVE : yield  ok ? DragSource.DefaultMoveDrop : DragSource.DefaultMoveNoDrop;

			case DnDConstants.ACTION_LINK : yield  ok ? DragSource.DefaultLinkDrop : DragSource.DefaultLinkNoDrop;

			default                       : yield  ok ? DragSource.DefaultCopyDrop : DragSource.DefaultCopyNoDrop;
		};
	}

	/**
	 * A utility to obtain a string for an action code, for labeled display.
	 *
	 * @param action the action
	 *
	 * @return the string or <b><code>null</code></b> for an unknown action
	 */
	public static final String getActionText(int action)
	{
		// A combined or zero action returns null, since only exact single actions match.
		return switch (action) {

			case DnDConstants.ACTION_COPY : yield ACTION_COPY;

			case DnDConstants.ACTION_MOVE : yield ACTION_MOVE;

			case DnDConstants.ACTION_LINK : yield ACTION_LINK;

			default                       : yield null;
		};
	}

	/**
	 * A utility to obtain a string for an action code <i>set</i>, for labeled display.
	 *
	 * @param actions the actions
	 *
	 * @return the separated action names, empty if there are none
	 */
	public static final String getAllActionText(int actions)
	{
		StringBuffer text = new StringBuffer(40);
		// Each mask isolates one bit, so getActionText sees a single action or 0, and 0 gives
		// null. Names appear as copy, move, link; for example COPY|LINK gives "Copy, Link" and 0
		// gives "".
		String default_text = getActionText(actions & DnDConstants.ACTION_COPY);
		if (default_text != null) text.append(default_text);
		default_text = getActionText(actions & DnDConstants.ACTION_MOVE);
		// The separator goes only before a name that follows another name.
		if (default_text != null) text.append(text.length() == 0 ? ACTION_NOSEP : ACTION_SEP).append(default_text);
		default_text = getActionText(actions & DnDConstants.ACTION_LINK);
		if (default_text != null) text.append(text.length() == 0 ? ACTION_NOSEP : ACTION_SEP).append(default_text);
		return text.toString();
	}

	/**
	 * A handy utility to test if an action code is acceptable.
	 *
	 * @param acceptable the acceptable actions, a combination of <code>DnDConstants</code> actions
	 * @param action the input action
	 *
	 * @return <b><code>true</code></b> for the <i>acceptable</i> version
	 */
	public static final boolean isAcceptableAction(int acceptable, int action)
	{
		// True if the two sets share any action; for example acceptable 3 (COPY|MOVE) with MOVE
		// (2) gives true, with LINK or ACTION_NONE false.
		return (acceptable & action) != 0;
	}

	/**
	 * A handy utility to <i>clear</i> actions from a set of actions
	 *
	 * @param actions the input actions
	 * @param remove the actions to <i>remove</i> from the set
	 *
	 * @return the new action code
	 */
	public static final int removeActions(int actions, int remove)
	{
		// For example removeActions(3, MOVE) gives 1, COPY; removing an absent action leaves the
		// set unchanged.
		return actions & ~remove;
	}

	/**
	 * Tests whether drag images are supported.
	 */
	public static final boolean isDragImageSupported()
	{
		return DragSource.isDragImageSupported();
	}

	/**
	 * Decodes the <i>encoded</i> drop actions. It allows <big>c</big>, <big>l</big> and <big>m</big>, ignoring case
	 * and any other characters.
	 *
	 * @param s the encoded actions
	 *
	 * @return the decoded actions
	 */
	public static final int decodeAction(String s)
	{
		/* Default action */
		int a = 0;
		/* Sanity */
		s = s.trim().toLowerCase();
		/* Collect the actions */
		for (int i = 0; i < s.length(); i++) {
			// s must not be null. Each letter adds its bit once, so repeats change nothing; for
			// example " C m x " decodes to COPY|MOVE, 3.
			switch (s.charAt(i)) {
				case ED_COPY :
					a |= DnDConstants.ACTION_COPY;
					break;
				case ED_LINK :
					a |= DnDConstants.ACTION_LINK;
					break;
				case ED_MOVE :
					a |= DnDConstants.ACTION_MOVE;
					break;
			}
		}
		return a;
	}

	/**
	 * Encodes the drop actions as <big>c</big>, <big>l</big> and <big>m</big> characters.
	 *
	 * @param a the actions
	 *
	 * @return the encoded actions
	 */
	public static final String encodeAction(int a)
	{
		/* Default action */
		StringBuffer s = new StringBuffer();
		/* Append a character per action */
		if ((a & DnDConstants.ACTION_COPY) != 0) s.append(ED_COPY);
		// Letters come out in the order c, l, m, and any other bits are dropped; for example 3
		// encodes as "cm", which decodes back to 3.
		if ((a & DnDConstants.ACTION_LINK) != 0) s.append(ED_LINK);
		if ((a & DnDConstants.ACTION_MOVE) != 0) s.append(ED_MOVE);
		return s.toString();
	}

}
