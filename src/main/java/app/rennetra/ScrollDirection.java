package app.rennetra;

/**
 * Direction of a fake drag of the pager.
 */
enum ScrollDirection
{
   /**
    * Which neighbour page the pager moves toward when a zoomed image is dragged past its edge.
    */
   TO_PREVIOUS,
   TO_NEXT,

}  //ScrollDirection
