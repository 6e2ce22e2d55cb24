/*
 * Stand-in for the hololo tutorial library's TutorialActivity, which no registry here serves: it
 * shows the added steps one at a time with Back and Next buttons, and finishes after the last.
 */
package com.hololo.tutorial.library;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class TutorialActivity extends AppCompatActivity {

    private final List<Step> steps = new ArrayList<>();
    private int position;
    private FrameLayout container;
    private Button prev;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        prev = new Button(this);
        prev.setText("Back");
        next = new Button(this);
        buttons.addView(prev, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(next, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(position - 1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == steps.size() - 1) {
                    finish();
                } else {
                    show(position + 1);
                }
            }
        });
    }

    public void addFragment(Step step) {
        steps.add(step);
        if (steps.size() == 1) {
            show(0);
        } else {
            next.setText("Next");
        }
    }

    /**
     * Called each time a step is shown, with its index.
     */
    public abstract void currentFragmentPosition(int position);

    /**
     * In this stub, pages change only through the Back and Next buttons, with no swiping and no
     * page indicator, unlike the library, which shows the steps in a swipeable ViewPager with
     * indicator dots.
     */
    private void show(int newPosition) {
        position = newPosition;
        Step step = steps.get(position);
        container.removeAllViews();
        View page = getLayoutInflater().inflate(step.view, container, false);
        page.setBackgroundColor(step.backgroundColor);
        fill((TextView) page.findViewById(R.id.title), step.title);
        fill((TextView) page.findViewById(R.id.content), step.content);
        ImageView image = page.findViewById(R.id.image);
        if (image != null) {
            image.setImageResource(step.drawable);
        }
        container.addView(page);
        prev.setEnabled(position > 0);
        next.setText(position == steps.size() - 1 ? "Finish" : "Next");
        currentFragmentPosition(position);
    }

    private static void fill(TextView view, String text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }
}
