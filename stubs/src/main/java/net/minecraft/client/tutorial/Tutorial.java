// Stand-in for Minecraft's Tutorial: keeps the current tutorial step.
package net.minecraft.client.tutorial;

public class Tutorial {
    private TutorialSteps step = TutorialSteps.MOVEMENT;

    /** setStep */
    public void m_120588_(TutorialSteps step) { this.step = step; }
    public TutorialSteps getStep() { return step; }
}
