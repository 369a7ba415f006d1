package rendering;

/** One piece of drawing work for a Renderer. */
public interface RenderNode {
}
