/*
 * Provides a vertical LinearLayout used as a message bubble. It holds a TextView that is created
 * lazily for the text, plus one Button for each action added, and onDraw paints a small triangular
 * tail at the bottom-left or bottom-right corner. Tail size, colours and stroke are plain fields
 * that are read at draw time; the setters do not invalidate the view, so a change shows on the
 * next draw. Button clicks are forwarded to the Delegate passed to the constructor.
 */
package io.smooch.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.smooch.core.MessageAction;
import io.smooch.ui.utils.DpUtils;

public class MessageTextView extends LinearLayout {
    /**
     * Selects the bottom corner the tail is drawn at; Gone draws no tail and is the default.
     */
    public enum Visibility {
        Gone,
        Left,
        Right
    }

    /**
     * Receives clicks from the buttons created by addActionButton.
     */
    public interface Delegate {
        void onActionClick(MessageAction action);
    }

    /**
     * Stays null until the first setText call, so getTxtView returns null before then.
     */
    private TextView txtView;
    /**
     * The paint and path are reused on every draw instead of being allocated each time.
     */
    private final Paint paint = new Paint();
    private final Path path = new Path();

    private final Delegate delegate;

    private int arrowWidth;
    private int arrowHeight;

    private int arrowColor;
    private int strokeColor;
    private float strokeWidth;

    private Visibility arrowVisibility;

    public MessageTextView(Context context, Delegate delegate) {
        super(context);

        // Both legs are 6dp, so the tail is a right triangle with equal sides, for example 12px
        // each at 2x density.
        arrowWidth = (int) DpUtils.toPixels(context, 6.f);
        arrowHeight = (int) DpUtils.toPixels(context, 6.f);

        arrowVisibility = Visibility.Gone;

        // Because both colours default to transparent, a tail made visible draws nothing you can
        // see until its colours are set.
        arrowColor = Color.TRANSPARENT;
        strokeColor = Color.TRANSPARENT;

        strokeWidth = DpUtils.toPixels(context, 1.f);

        setOrientation(VERTICAL);

        this.delegate = delegate;
    }

    public TextView getTxtView() {
        return txtView;
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public void setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
    }

    public int getArrowColor() {
        return arrowColor;
    }

    public void setArrowColor(int arrowColor) {
        this.arrowColor = arrowColor;
    }

    public Visibility getArrowVisibility() {
        return arrowVisibility;
    }

    public void setArrowVisibility(Visibility arrowVisibility) {
        this.arrowVisibility = arrowVisibility;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The tail is drawn after super so that it lies on top of whatever the layout itself
        // draws.
        super.onDraw(canvas);

        if(arrowVisibility == Visibility.Left) {
            int bottom = canvas.getHeight();

            // The triangle's corners are the bottom-left corner, a point arrowWidth in and
            // arrowHeight up, and a point arrowWidth in on the bottom edge.
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(0, bottom);
            path.lineTo(arrowWidth, bottom - arrowHeight);
            path.lineTo(arrowWidth, bottom);
            path.close();

            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(strokeColor);
            // The first pass fills and strokes the triangle in the stroke colour, which forms the
            // outline.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawPath(path, paint);

            // The same triangle is shifted right by twice the stroke width and up by one stroke
            // width, then filled with the arrow colour, leaving the outline visible at its edges;
            // with a 2px stroke, the fill sits 4px right and 2px up.
            path.offset(strokeWidth * 2, -strokeWidth);

            paint.setColor(arrowColor);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawPath(path, paint);
        } else if(arrowVisibility == Visibility.Right) {
            int right = canvas.getWidth();
            int bottom = canvas.getHeight();

            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            // This mirrors the left case, anchored at the bottom-right corner.
            path.moveTo(right, bottom);
            path.lineTo(right - arrowWidth, bottom - arrowHeight);
            path.lineTo(right - arrowWidth, bottom);
            path.close();

            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawPath(path, paint);

            // The offset runs leftward here so the fill stays inside the mirrored outline.
            path.offset(-strokeWidth * 2, -strokeWidth);

            paint.setColor(arrowColor);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawPath(path, paint);
        }
    }


    public void setText(SpannableString text) {
        // The TextView is added once; later calls only replace its text. It comes before the
        // action buttons only if setText is called before addActionButton.
        if(txtView == null) {
            txtView = new TextView(getContext());
            addView(txtView);
        }

        txtView.setText(text);
    }

    /**
     * Each call appends a new button below the existing children and returns it so the caller can
     * style it; a click hands this action to the delegate.
     */
    public Button addActionButton(final MessageAction action) {
        Button actionButton = new Button(getContext());
        actionButton.setText(action.getText());
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onActionClick(action);
            }
        });
        addView(actionButton);
        return actionButton;
    }
}
