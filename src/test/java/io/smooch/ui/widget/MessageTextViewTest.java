/*
 * Robolectric tests of MessageTextView. They check that its children are the text followed by one
 * button per action, in the order the actions were added, and that a click on a button hands that
 * button's action to the delegate. They also draw the view onto a 100 by 60 bitmap and check that
 * the stroked, filled tail appears only at the chosen bottom corner.
 */
package io.smooch.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableString;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.smooch.core.MessageAction;

/**
 * Native graphics mode makes the pixels read with getPixel come from real drawing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTextViewTest {
    private final List<MessageAction> clicked = new ArrayList<>();
    /**
     * The delegate is clicked::add, so every action handed back is recorded in order.
     */
    private final MessageTextView bubble = new MessageTextView(RuntimeEnvironment.getApplication(), clicked::add);

    @Test
    public void showsTheTextThenAButtonPerActionThatHandsItsActionToTheDelegate() {
        MessageAction no = new MessageAction("No");
        bubble.setText(new SpannableString("Hello"));
        bubble.addActionButton(new MessageAction("Yes"));
        bubble.addActionButton(no);

        // One text child plus two buttons gives three children, in the order they were added.
        assertEquals(3, bubble.getChildCount());
        assertEquals("Hello", ((TextView) bubble.getChildAt(0)).getText().toString());
        assertEquals("Yes", ((TextView) bubble.getChildAt(1)).getText().toString());
        assertEquals("No", ((TextView) bubble.getChildAt(2)).getText().toString());

        // Clicking the third child must hand over the very same "No" action object.
        bubble.getChildAt(2).performClick();
        assertEquals(Collections.singletonList(no), clicked);
    }

    @Test
    public void drawsTheTailAtTheChosenBottomCornerOnly() {
        // The tail is 20 by 20 with a 2 pixel blue stroke and green fill; on the left, x = 10 on
        // the bottom row 59 lies within the tail's width, and (18, 54) lies inside its fill.
        bubble.setArrowWidth(20);
        bubble.setArrowHeight(20);
        bubble.setStrokeWidth(2);
        bubble.setStrokeColor(Color.BLUE);
        bubble.setArrowColor(Color.GREEN);

        // On a 100 by 60 canvas: a stroke pixel on the bottom edge, a fill pixel inside the tail,
        // and the other bottom corner.
        bubble.setArrowVisibility(MessageTextView.Visibility.Left);
        Bitmap left = draw();
        assertEquals(Color.BLUE, left.getPixel(10, 59));
        assertEquals(Color.GREEN, left.getPixel(18, 54));
        assertEquals(Color.TRANSPARENT, left.getPixel(89, 59));

        bubble.setArrowVisibility(MessageTextView.Visibility.Right);
        // The Right case mirrors the Left one on the 100 pixel width: 99 − 10 gives 89, and 99 −
        // 18 gives 81.
        Bitmap right = draw();
        assertEquals(Color.BLUE, right.getPixel(89, 59));
        assertEquals(Color.GREEN, right.getPixel(81, 54));
        assertEquals(Color.TRANSPARENT, right.getPixel(10, 59));

        // With the tail hidden, both bottom-corner pixels stay untouched.
        bubble.setArrowVisibility(MessageTextView.Visibility.Gone);
        Bitmap gone = draw();
        assertEquals(Color.TRANSPARENT, gone.getPixel(10, 59));
        assertEquals(Color.TRANSPARENT, gone.getPixel(89, 59));
    }

    private Bitmap draw() {
        // A new ARGB_8888 bitmap starts fully transparent, so any pixel the view does not draw
        // reads as Color.TRANSPARENT.
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        bubble.draw(new Canvas(bitmap));
        return bitmap;
    }
}
