import javax.microedition.lcdui.Image;

/**
 * Axis-aligned box anchored at posX/posY; the four bounds are signed offsets from that anchor, so
 * left/top are normally negative.
 */
class Sprite
{
  public int posX;
  public int posY;
  public Image image;
  public byte boundLeft;
  public byte boundRight;
  public byte boundTop;
  public byte boundBottom;
  public boolean active = false;
  public int frame;
  
  public Sprite() 
  {
    boundLeft = 0;
    boundRight = 0;
    boundTop = 0;
    boundBottom = 0;
    
  }
  
  /**
   * Edges are tested with strict < and >, so boxes that only touch, or that share an identical
   * edge, do not count as overlapping.
   */
  public final boolean overlaps(Sprite target) 
  {
    //check for horizontal overlap
    
    if (((this.posX+this.boundLeft > target.posX+target.boundLeft && this.posX+this.boundLeft < target.posX+target.boundRight)  // || is OR, && is AND
        || (this.posX+this.boundRight > target.posX+target.boundLeft && this.posX+this.boundRight < target.posX+target.boundRight)) && 
        
        //check for vertical overlap
        
        ((this.posY+this.boundTop > target.posY+target.boundTop && this.posY+this.boundTop < target.posY+target.boundBottom)  //if one of them is true, result is true
        || (this.posY+this.boundBottom > target.posY+target.boundTop && this.posY+this.boundBottom < target.posY+target.boundBottom)
        || (target.posY+target.boundTop > this.posY+this.boundTop && target.posY+target.boundTop < this.posY+this.boundBottom)
        || (target.posY+target.boundBottom > this.posY+this.boundTop && target.posY+target.boundBottom < this.posY+this.boundBottom)))
 
    return true;
    
    
    // Second pass swaps roles so a target fully inside this sprite's box is still caught; the
    // first pass only tests this sprite's left and right edges against the target. Both passes
    // take a top or bottom edge of either box, so a tall narrow box crossing a wide short one counts.
    if (((target.posX+target.boundLeft > this.posX+this.boundLeft && target.posX+target.boundLeft < this.posX+this.boundRight)  // || is OR, && is AND
        || (target.posX+target.boundRight > this.posX+this.boundLeft && target.posX+target.boundRight < this.posX+this.boundRight)) && 
        
        //check for vertical overlap
        
        ((target.posY+target.boundTop > this.posY+this.boundTop && target.posY+target.boundTop < this.posY+this.boundBottom)  //if one of them is true, result is true
        || (target.posY+target.boundBottom > this.posY+this.boundTop && target.posY+target.boundBottom < this.posY+this.boundBottom)
        || (this.posY+this.boundTop > target.posY+target.boundTop && this.posY+this.boundTop < target.posY+target.boundBottom)
        || (this.posY+this.boundBottom > target.posY+target.boundTop && this.posY+this.boundBottom < target.posY+target.boundBottom)))
    
    return true;
    
    
    return false;
  }
    
}
