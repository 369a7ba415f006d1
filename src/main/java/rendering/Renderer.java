package rendering;

/** Draws the nodes that RenderManager hands it. */
public interface Renderer {
    void render(RenderNode node);
}
