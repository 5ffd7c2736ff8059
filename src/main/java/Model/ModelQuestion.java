/*
 * Pairs one question with its answer as two public Strings, each null until set.
 */
package Model;

public class ModelQuestion {
    public String Question,Answer;

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }
}
