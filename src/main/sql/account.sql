-- Baza konta: dane wymiany (MariaDB)
CREATE TABLE IF NOT EXISTS ExchangeData (
  Label VARCHAR(64) NOT NULL,        -- konta o tej samej etykiecie wymieniaja dane
  Version INT NOT NULL DEFAULT 0,
  Revision INT NOT NULL DEFAULT 0,   -- ostatni wyslany wiersz ExchangeOut
  KeyData VARBINARY(256) NULL,       -- klucz, host, sol i token szyfrowania (wszystkie albo zadne)
  Host VARCHAR(255) NULL,
  Salt VARBINARY(256) NULL,
  Token VARCHAR(255) NULL
);

CREATE TABLE IF NOT EXISTS ExchangeOut (
  Revision INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Data MEDIUMTEXT NOT NULL
);

CREATE TABLE IF NOT EXISTS ExchangeIn (
  Id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Source VARCHAR(64) NOT NULL,       -- baza konta nadawcy
  Revision INT NOT NULL,
  Data MEDIUMTEXT NOT NULL
);
