-- Baza administracyjna uslugi replikacji (MariaDB)
CREATE TABLE IF NOT EXISTS Servers (
  ServerId INT NOT NULL PRIMARY KEY,
  Type INT NOT NULL,                 -- 1 = MS SQL Server, 2 = MariaDB
  Host VARCHAR(255) NOT NULL         -- host[:port]
);

CREATE TABLE IF NOT EXISTS Accounts (
  DbId INT NOT NULL PRIMARY KEY,
  DbName VARCHAR(64) NOT NULL,       -- baza konta; jej login i haslo to ta sama nazwa
  ServerId INT NOT NULL,
  ServiceId INT NOT NULL
);

CREATE TABLE IF NOT EXISTS VersionInfo (
  DbId INT NOT NULL PRIMARY KEY,
  OwnerId INT NOT NULL,
  Major INT NOT NULL DEFAULT 0,
  Minor INT NOT NULL DEFAULT 0,
  Revision INT NOT NULL DEFAULT 0,
  Build INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS ProgramVersions (
  OwnerId INT NOT NULL,
  ProgramId INT NOT NULL,            -- 70 = replikacja
  Version INT NOT NULL,              -- 0 = brak programu
  PRIMARY KEY (OwnerId, ProgramId)
);
