package com.sun.patchpro.cli;

import com.sun.patchpro.util.InteractionSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Asks the questions of an interaction set on the terminal: each prompt with its numbered
 * choices, read until a valid number is typed (end of input takes the first choice).
 */
public class RenderInteractionSetImpl {
    private BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

    public void render(InteractionSet set) throws IOException {
        System.out.println(set.getTitle());
        for (int q = 0; q < set.size(); q++) {
            String[] choices = set.getChoices(q);
            System.out.println(set.getPrompt(q));
            for (int c = 0; c < choices.length; c++)
                System.out.println("  " + (c + 1) + ") " + choices[c]);
            int answer = -1;
            while (answer < 0) {
                System.out.print("> ");
                String line = in.readLine();
                if (line == null) {
                    answer = 0;
                    break;
                }
                try {
                    answer = Integer.parseInt(line.trim()) - 1;
                } catch (NumberFormatException e) {
                    answer = -1;
                }
                if (answer >= choices.length)
                    answer = -1;
            }
            set.setAnswer(q, answer);
        }
    }
}
