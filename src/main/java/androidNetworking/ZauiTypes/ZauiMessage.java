package androidNetworking.ZauiTypes;

/**
 * A message for the user, such as a check-in result: its priority (1 success, 2 warning, 3
 * error), title and content.
 */
public class ZauiMessage {

    private int priority;
    private String title;
    private String content;

    public ZauiMessage() {
    }

    public ZauiMessage(int priority, String title, String content) {
        this.priority = priority;
        this.title = title;
        this.content = content;
    }

    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
