/*
 * Stand-in for the hololo tutorial library's Step, which no registry here serves: one page of a
 * TutorialActivity, made with its Builder.
 */
package com.hololo.tutorial.library;

public class Step {
    String title;
    String content;
    int backgroundColor;
    int drawable;
    int view;

    public static class Builder {
        private final Step step = new Step();

        public Builder setTitle(String title) {
            step.title = title;
            return this;
        }

        public Builder setContent(String content) {
            step.content = content;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            step.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setDrawable(int drawable) {
            step.drawable = drawable;
            return this;
        }

        /**
         * The page's layout: its root takes the background color, and the views with the ids
         * title, content and image take the title, the content and the drawable.
         */
        public Builder setView(int view) {
            step.view = view;
            return this;
        }

        public Step build() {
            return step;
        }
    }
}
