/*
 * Typed wrapper that hands the uid array straight to BSyncUID.
 */
package gts.broker.sync;

public class BSyncAgroCropUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncAgroCropUID(String[] uid)
  {
    super(uid);
  }
}
