/*
 * Three values: no side, the left side or the right side.
 */
package app.rennetra;

enum EdgeSide
{
   NONE,
   LEFT,
   RIGHT,
  
}  //EdgeSide
