// The type of DrawingPanel's field root; nothing reads or writes that field, so it has no members.
public class Node {
}
