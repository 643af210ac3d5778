/*
 * Implements a justification rule that fills with a single character, used both as the fill
 * character and as the glyph. getJoinType grades a pair of joining items. insertKashida gathers
 * the nodes between two markers under a new node and splices that node into the list.
 */
package app.text.kashida;

import joining.JoiningItem;

import nodes.BackwardNodeInserter;
import nodes.ForwardNodeInserter;
import nodes.ListNode;
import nodes.NodeList;

import justification.JustificationRule;

public abstract class KashidaElement implements JustificationRule {
    public final char fillChar;

    public KashidaElement(char fillChar) {
        this.fillChar = fillChar;
    }

    // JustificationRule

    @Override
    public final char getFillChar() {
        return fillChar;
    }

    @Override
    public final int getJoinType(JoiningItem joiningItem, JoiningItem prev) {
        if (joiningItem.canClose || prev.canOpen ) {
            final int itemSize = prev.originalLength;
            if (itemSize % 3 != 0 && (joiningItem.originalLength + itemSize) % 3 == 0) {
                return 0;
            }
        }
        if (joiningItem.length >= 2 && prev.length >= 2) {
            return 2;
        }
        return 1;
    }

    @Override
    public final int getUnitWidth() {
        return 1;
    }

    @Override
    public final char getGlyph() {
        return fillChar;
    }

    @Override
    public final void insertKashida(
            NodeList currentLine,
            NodeList itemOperatedOn,
            int reverse) {
        final String tag1 = String.valueOf(fillChar);
        final ListNode insertPoint;

        // A reverse of 1 picks the forward inserter; any other value picks the backward one.
        if (reverse == 1) {
            insertPoint = new ForwardNodeInserter();
        } else {
            insertPoint = new BackwardNodeInserter();
        }

        // Move every node between the two markers under the new node
        ListNode cursor = currentLine.next;
        while (cursor != null && cursor != itemOperatedOn) {
            // The successor is read before appending, so the walk follows the original chain. If
            // itemOperatedOn is never met, the walk runs to the end of the list.
            final ListNode tmp = cursor.next;

            insertPoint.appendChild(cursor);
            cursor = tmp;
        }

        insertPoint.unlink();

        // Link the new node in right after the opening marker
        insertPoint.next = currentLine.next;
        if (insertPoint.next != null) {
            insertPoint.next.prev = insertPoint;
        }

        insertPoint.prev = currentLine;
        currentLine.next = insertPoint;
        final ListNode node = currentLine.parent;
        insertPoint.parent = node;
        // With nothing after it, the new node becomes the parent's last child, which requires
        // currentLine to have a parent.
        if (insertPoint.next == null) {
            node.lastChild = insertPoint;
        }
    }
}
