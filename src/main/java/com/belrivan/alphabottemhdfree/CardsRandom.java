package com.belrivan.alphabottemhdfree;

class CardsRandom 
{ 
  /**********************************************
   * ENCONTRAR UN NUMERO RANDOM PARA UN RANGO 
   * ENTERO ESPECIFICADO
   * @param start	Numero inicial.
   * @param end		Numero Final.
   * @return Un entero entre 0 y end - start.
   *********************************************/
  public static float rand(double start, double end)
  {
      double intervalo = ((end - start) + 1);
      // ceil gives 0 to n, and % n folds n to 0. The result is 0 to end - start, not shifted by
      // start.
      return (float) ((Math.ceil(Math.random() * intervalo))%intervalo);
  }
}
